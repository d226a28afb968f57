/*
 * Opens the export help page via AppUtils.openUrl, appending the current interface language as the
 * client-lang query parameter.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import res.UiText;
import util.AppUtils;

final class DialogHelpListener implements ActionListener {
	private PrExportDialog dialog;
	
	DialogHelpListener(PrExportDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		AppUtils.openUrl("http://docs.example/zh/export-to-nles.html?client-lang=" + UiText.language);
	}
}
