/*
 * Checks the XML export form in a fixed order and, at the first failure, shows an error and stops.
 * Only when a source file is chosen, the path is non-blank, its parent folder exists and the path
 * ends in .xml does it record the base name, set the dialog's result to 1 and start the export
 * task.
 */
package app.export;

import i18n.Strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

import task.ExportTask;

final class ExportListener implements ActionListener
{
	private XmlExportDialog owner;

	ExportListener(XmlExportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		if (owner.selectedFile == null)
		{
			JOptionPane.showMessageDialog(owner, Strings.noSourceMessage, Strings.errorTitle,
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (owner.pathField.getText().trim().equals(""))
		{
			JOptionPane.showMessageDialog(owner, Strings.invalidPathMessage, Strings.emptyPathTitle,
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		final File out = new File(owner.pathField.getText());
		if (out.getParentFile() == null || !out.getParentFile().exists())
		{
			JOptionPane.showMessageDialog(owner, Strings.invalidPathMessage, Strings.missingFolderTitle,
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (!owner.pathField.getText().endsWith(".xml"))
		{
			JOptionPane.showMessageDialog(owner, Strings.notXmlMessage, Strings.notXmlTitle,
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The base name drops both folder and extension, so /out/clip.xml gives clip.
		ExportSettings.getInstance().setBaseName(FilenameUtils.getBaseName(out.getName()));
		owner.result = 1;
		new ExportTask(owner).start();
	}
}
