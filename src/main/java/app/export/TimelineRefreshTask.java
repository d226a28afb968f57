package app.export;

/**
 * Recomputes and repaints the timeline, on the event thread.
 */
public final class TimelineRefreshTask implements Runnable {

	@Override
	public void run() {
		TimelinePane.getInstance().refresh();
	}
}
