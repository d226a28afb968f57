/*
 * A click on the source panel of the XML export dialog opens a load dialog for .xml files. It
 * starts in the project file's folder, or else in the loaded media's folder. A chosen file becomes
 * the dialog's selectedFile; when FileContents.readXmlInfo returns info, that info fills the info
 * area and the status label shows the file name. A null result shows an invalid-source message,
 * restores the prompt and clears selectedFile, so ExportListener refuses to export.
 */
package app.export;

import i18n.Strings;

import java.awt.FileDialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import org.daltanix.main.AppContext;

final class LoadFileMouseListener extends MouseAdapter
{
	private XmlExportDialog owner;

	LoadFileMouseListener(XmlExportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		final FileDialog fd = new FileDialog(owner, Strings.openXmlTitle, FileDialog.LOAD);
		fd.setModal(true);
		fd.setFilenameFilter(new XmlFilenameFilter(this));
		if (AppContext.getInstance().getProjectFile() != null)
		{
			fd.setDirectory(AppContext.getInstance().getProjectFile().getParent());
		}
		else if (AppContext.getInstance().getMedia() != null)
		{
			fd.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
		}
		// Packed after the folder is set: the X11 file dialog throws when it is set after pack.
		fd.pack();
		fd.setVisible(true);
		if (fd.getFile() != null)
		{
			owner.selectedFile = new File(fd.getDirectory(), fd.getFile());
			try
			{
				final String info;
				if ((info = FileContents.readXmlInfo(owner.selectedFile)) == null)
				{
					owner.infoArea.setText(Strings.invalidSourceText);
					owner.statusLabel.setText(Strings.clickToChooseSource);
					owner.selectedFile = null;
				}
				else
				{
					owner.statusLabel.setText(owner.selectedFile.getName());
					owner.infoArea.setText(info);
				}
			}
			catch (Exception ex)
			{
			}
		}
	}
}
