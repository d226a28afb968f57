package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.export.ExportFormat;
import app.export.ImageExportThread;
import app.export.PngSubtitleDialog;
import app.export.TextImportDialog;

/**
 * The PNG subtitle jobs and the text import, switched on the item's action command.
 */
final class ImageExportMenuListener implements ActionListener {
	/** The main window. */
	private MainFrame owner;

	ImageExportMenuListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		switch (e.getActionCommand()) {
		case "pngSequenceExport":
			new ImageExportThread(ExportFormat.XML_PNG).start();
			break;
		case "pngSubtitleEditor":
			new PngSubtitleDialog().setVisible(true);
			break;
		case "textImport":
			new TextImportDialog().setVisible(true);
			break;
		default:
			break;
		}
	}
}
