/*
 * Cancels the export dialog by setting its result to 0 and hiding it without disposing it, so the
 * caller waiting on the modal dialog carries on.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {
	private PrExportDialog dialog;
	
	CloseDialogListener(PrExportDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.result = 0;
		
		dialog.setVisible(false);
	}
}
