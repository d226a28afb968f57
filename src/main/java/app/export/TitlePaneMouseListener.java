package app.export;

import java.awt.FileDialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import org.daltanix.main.AppContext;

import i18n.Strings;

/**
 * A click on the title panel of the PRTL settings dialog picks the .prtl title that every subtitle
 * is written into.
 */
final class TitlePaneMouseListener extends MouseAdapter {
	private PrtlExportDialog owner;

	TitlePaneMouseListener(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		FileDialog fd = new FileDialog(owner, Strings.openFileDialogTitle, FileDialog.LOAD);
		fd.setModal(true);
		fd.setFile("*.prtl");
		if (AppContext.getInstance().getMedia() != null) {
			fd.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
		}
		// Packed after the folder is set: the X11 file dialog throws when it is set after pack.
		fd.pack();
		fd.setVisible(true);
		if (fd.getFile() == null) {
			return;
		}
		File file = new File(fd.getDirectory(), fd.getFile());
		TitleStringXml title = TitleStringXml.read(file);
		if (title != null && title.isTitleXml()) {
			owner.model = title;
			owner.titleLabel.setText(title.toString() != null ? title.toString() : file.getName());
		} else {
			JOptionPane.showMessageDialog(owner, Strings.invalidFileMessage, Strings.errorTitle, JOptionPane.ERROR_MESSAGE);
		}
	}
}
