/*
 * Handles the Browse button of the XML export dialog: a chosen save target updates the shared
 * output folder setting and the dialog's path field, while a cancelled dialog changes nothing.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class BrowseXmlListener implements ActionListener
{
	private XmlExportDialog owner;

	BrowseXmlListener(XmlExportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final File file = owner.chooseFile(false);
		if (file != null)
		{
			ExportSettings.getInstance().setOutputDir(file.getParent() + File.separator);
			owner.pathField.setText(file.getAbsolutePath());
			System.out.println(file.getAbsolutePath());
		}
	}
}
