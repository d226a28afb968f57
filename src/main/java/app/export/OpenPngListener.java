/*
 * Opens a modal native dialog for .png files and hands the chosen file to
 * PngSubtitleDialog.loadPng. The dialog starts in the folder of the last file passed to loadPng,
 * whether or not loadPng accepted that file.
 */
package app.export;

import i18n.Strings;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class OpenPngListener implements ActionListener
{
	private PngSubtitleDialog owner;

	OpenPngListener(PngSubtitleDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		FileDialog fd = new FileDialog(owner, Strings.openPngTitle);
		fd.setAlwaysOnTop(true);
		fd.setModal(true);
		if (owner.pngFile != null)
		{
			fd.setDirectory(owner.pngFile.getParent());
		}
		fd.setFilenameFilter(new PngFilenameFilter(this));
		fd.setVisible(true);
		if (fd.getFile() != null)
		{
			owner.loadPng(new File(fd.getDirectory(), fd.getFile()));
		}
	}
}
