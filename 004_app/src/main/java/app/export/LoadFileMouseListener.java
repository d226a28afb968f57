package app.export;

import i18n.Strings;

import java.awt.FileDialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import org.daltanix.main.AppState;

/**
 * Each click on the top panel opens a load dialog limited to XML names.
 */
final class LoadFileMouseListener extends MouseAdapter
{
	private ExportDialog2 owner;

	LoadFileMouseListener(ExportDialog2 owner)
	{
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		final FileDialog fd = new FileDialog(owner, Strings.openXmlTitle, FileDialog.LOAD);
		fd.setModal(true);
		fd.setFilenameFilter(new XmlFilenameFilter(this));
		fd.pack();
		// The dialog starts in the project's folder, then falls back to the opened file's folder,
		// then to the platform default.
		if (AppState.getInstance().getProject() != null)
		{
			fd.setDirectory(AppState.getInstance().getProject().getFile().getParent());
		}
		else if (AppState.getInstance().getOpenedFile() != null)
		{
			fd.setDirectory(AppState.getInstance().getOpenedFile().getParent());
		}
		fd.setVisible(true);
		if (fd.getFile() != null)
		{
			owner.selectedFile = new File(fd.getDirectory(), fd.getFile());
			try
			{
				final String fcName;
				// A null from readXmlInfo means the file is not an accepted source. selectedFile
				// is cleared so ExportListener refuses to start.
				if ((fcName = FileContents.readXmlInfo(owner.selectedFile)) == null)
				{
					owner.infoArea.setText(Strings.invalidSourceText);
					owner.statusLabel.setText(Strings.clickToChooseSource);
					owner.selectedFile = null;
				}
				else
				{
					owner.statusLabel.setText(owner.selectedFile.getName());
					owner.infoArea.setText(fcName);
				}
			}
			catch (Exception ex)
			{
			}
		}
	}
}
