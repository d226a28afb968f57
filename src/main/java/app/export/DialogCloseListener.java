package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements close event after canceled.
 */
final class DialogCloseListener implements ActionListener {
	/**
	 * This attribute refers to {@link DscapExportDialog} object.
	 */
	private DscapExportDialog dialog;

	/**
	 * Constructor of DialogCloseListener, it saves a reference to dialog.
	 * 
	 * @param dialog
	 *            refers to {@link DscapExportDialog} object
	 */
	DialogCloseListener(final DscapExportDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * This method add action listener, in order to close the window of export
	 * dialog.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Dispose hides the dialog and frees its native resources; setVisible can show it again
		// later.
		dialog.dispose();
	}
}
