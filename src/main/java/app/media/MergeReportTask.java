package app.media;

import util.ProgressListener;

/**
 * Hands one report of the merge job to its listener on the event thread: a message, a percentage,
 * or (neither) the end of the job.
 */
final class MergeReportTask implements Runnable {

	private ProgressListener listener;
	private String message;
	private int percent;

	MergeReportTask(ProgressListener listener, String message, int percent) {
		this.listener = listener;
		this.message = message;
		this.percent = percent;
	}

	@Override
	public void run() {
		if (this.message != null) {
			this.listener.onMessage(this.message);
		} else if (this.percent >= 0) {
			this.listener.onProgress(this.percent);
		} else {
			this.listener.onFinished();
		}
	}
}
