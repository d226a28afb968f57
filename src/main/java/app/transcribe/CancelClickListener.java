/*
 * Marks its upload task as cancelled, which ends that task's polling loop, and removes the task's
 * entry from the status board when clicked.
 */
package app.transcribe;

import ui.TaskStatusBoard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelClickListener extends MouseAdapter {

	private UploadTask task;

	CancelClickListener(UploadTask task) {
		this.task = task;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		this.task.cancelled = true;
		TaskStatusBoard.remove(this.task.progressId);
	}
}
