/*
 * Mouse listener that marks its task cancelled, stopping polling at the next iteration, and
 * removes the board entry.
 */
package align;

import ui.TaskStatusBoard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelListener extends MouseAdapter {

	private AlignUploadTask task;
	
	CancelListener(AlignUploadTask task) {
		this.task = task;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		task.cancelled = true;
		TaskStatusBoard.remove(task.progressId);
	}
	
}
