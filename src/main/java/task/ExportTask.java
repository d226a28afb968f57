package task;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import log.LogBuffer;

/**
 * Closes a dialog from another thread: on the event thread it is hidden, then disposed. For a modal
 * settings dialog this returns the export thread's blocked setVisible(true); for a progress dialog
 * it takes the dialog away. Two tasks for one dialog do no harm.
 */
public final class ExportTask extends Thread {
	private final JDialog dialog;

	public ExportTask(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(this);
			} catch (InterruptedException | InvocationTargetException e) {
				LogBuffer.appendLine("[ExportTask] " + e);
			}
			return;
		}
		this.dialog.setVisible(false);
		this.dialog.dispose();
	}
}
