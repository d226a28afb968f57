package org.daltanix.main;

import app.export.MediaPlayerManager;

/**
 * Resets the horizontal scrollbar of the player's scroll pane to the start.
 */
final class ScrollResetter implements Runnable {
	/** The host that created this task. */
	private MediaPlayerManager host;

	/**
	 * Creates the task.
	 *
	 * @param host
	 *            the host
	 */
	ScrollResetter(final MediaPlayerManager host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// 0 is the scrollbar's default minimum, so the view returns to its left edge.
		MediaPlayerManager.getInstance().getScrollPane().getHorizontalScrollBar().setValue(0);
	}
}
