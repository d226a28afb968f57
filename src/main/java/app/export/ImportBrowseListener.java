/*
 * Lets the user pick a text file through a modal, always-on-top native dialog filtered by
 * TextFileFilter. The file's contents replace the import dialog's text area; cancelling leaves the
 * text untouched.
 */
package app.export;

import i18n.Strings;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class ImportBrowseListener implements ActionListener
{
	private TextImportDialog owner;

	ImportBrowseListener(TextImportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final FileDialog fd = new FileDialog(owner, Strings.openTextFile);
		fd.setAlwaysOnTop(true);
		fd.setModal(true);
		fd.setFilenameFilter(new TextFileFilter(this));

		fd.setVisible(true);
		if (fd.getFile() != null)
		{
			owner.textArea.setText(FileContents.readText(new File(fd.getDirectory(), fd.getFile())));
		}
	}
}
