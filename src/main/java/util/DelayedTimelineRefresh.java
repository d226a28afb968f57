package util;

import javax.swing.SwingUtilities;

import app.export.TimelineRefreshTask;

/**
 * Refreshes the timeline after a delay given in tenths of a second.
 */
public final class DelayedTimelineRefresh extends Thread {

	private final int tenths;

	public DelayedTimelineRefresh(int tenths) {
		this.tenths = tenths;
	}

	@Override
	public final void run() {
		try {
			sleep(tenths * 100L);
		} catch (InterruptedException e) {
		}
		SwingUtilities.invokeLater(new TimelineRefreshTask());
	}
}
