/*
 * On a click on an enabled component, queries status once more inside the click handler and
 * removes the entry only when the SRT was imported.
 */
package align;

import ui.TaskStatusBoard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RetryListener extends MouseAdapter {

	private AlignUploadTask task;
	
	RetryListener(AlignUploadTask task) {
		this.task = task;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		// check status
		if (e.getComponent().isEnabled()) {
			// The component's name is "1" while the query runs and "0" afterward.
			e.getComponent().setName("1");
			if (task.queryStatus() == 2) {    // re-retrive again
				TaskStatusBoard.remove(task.progressId);
			}
			e.getComponent().setName("0");
		}
	}
	
}
