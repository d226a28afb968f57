/*
 * Help button handler for EtlExportDialog: opens the same export help page as the export dialog,
 * adding UiText.language as the client-lang parameter.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import res.UiText;
import util.AppUtils;

final class HelpLinkFromMainListener implements ActionListener {
	private EtlExportDialog owner;

	HelpLinkFromMainListener(EtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AppUtils
				.openUrl("http://help.example/zh/export-to-nles.html?client-lang=" + UiText.language);
	}
}
