package org.daltanix.main;

import app.export.TimelinePane;

/**
 * Resets the horizontal scrollbar of the player's scroll pane to the start.
 */
final class ScrollResetter implements Runnable {
	/** The host that created this task. */
	private TimelinePane host;

	/**
	 * Creates the task.
	 *
	 * @param host
	 *            the host
	 */
	ScrollResetter(final TimelinePane host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// 0 is the scrollbar's default minimum, so the view returns to its left edge.
		TimelinePane.getInstance().getScrollPane().getHorizontalScrollBar().setValue(0);
	}
}
