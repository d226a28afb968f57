/*
 * Cancel button handler that sets the dialog's result code to 0 and hides it without disposing it.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	private ExportDialog owner;

	CancelListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.resultCode = 0;
		this.owner.setVisible(false);
	}
}
