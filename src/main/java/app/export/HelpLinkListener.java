/*
 * Opens the export help page in the browser and passes the current interface language as a query
 * parameter, so the page can match it.
 */
package app.export;

import res.UiText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import util.AppUtils;

final class HelpLinkListener implements ActionListener
{
	private XmlExportDialog owner;

	HelpLinkListener(XmlExportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		AppUtils.openUrl("http://docs.example/zh/export-to-nles.html?client-lang=" + UiText.language);
	}
}
