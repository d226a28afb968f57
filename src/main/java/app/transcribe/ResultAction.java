package app.transcribe;

import ui.TaskStatusBoard;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "fetch result" action of a transcription whose polling ended without a result: asks the
 * server once more, off the event thread; a finished result is imported and the entry removed.
 */
final class ResultAction extends MouseAdapter {

	private UploadTask task;

	ResultAction(UploadTask task) {
		this.task = task;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getComponent().isEnabled()) {
			// The name stays "1" while the query runs, like the alignment's retry.
			e.getComponent().setName("1");
			new FetchThread(this.task, e.getComponent()).start();
		}
	}

	/** One query of the task's state. */
	private static final class FetchThread extends Thread {

		private UploadTask task;
		private Component source;

		FetchThread(UploadTask task, Component source) {
			this.task = task;
			this.source = source;
			setDaemon(true);
		}

		@Override
		public final void run() {
			int[] status = UploadTask.pollStatus(this.task.getParams().get("domain").getAsString(), this.task.taskId, 0, true);
			if (status[0] == 2) {
				TaskStatusBoard.remove(this.task.progressId);
			}
			this.source.setName("0");
		}
	}
}
