/*
 * Opens the same export help page as the export dialog's help button, with the interface language
 * appended, from the options dialog.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import res.UiText;
import util.AppUtils;

final class MainHelpListener implements ActionListener {
	private ExportOptionsDialog frame;
	
	MainHelpListener(ExportOptionsDialog frame) {
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
		AppUtils.openUrl("http://docs.example/zh/export-to-nles.html?client-lang=" + UiText.language);
	}
}
