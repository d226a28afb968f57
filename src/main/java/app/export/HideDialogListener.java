/*
 * Handler for EtlExportDialog: records result code 0 through the dialog's static setter, then
 * hides the dialog without disposing it.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideDialogListener implements ActionListener {
	private EtlExportDialog owner;

	HideDialogListener(EtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		EtlExportDialog.setResultCode(this.owner, 0);
		this.owner.setVisible(false);
	}
}
