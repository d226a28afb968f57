/*
 * Validates the export dialog's base name, output path and parent folder. At the first failure it
 * shows an error box and stops. When all checks pass, it stores the prefix, output path and base
 * name in ExportSettings, sets result code 1 and starts an ExportTask for the dialog.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

import i18n.Strings;
import task.ExportTask;

final class SaveConfirmListener implements ActionListener {
	private ExportDialog owner;

	SaveConfirmListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (this.owner.baseNameField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, Strings.emptyNameMessage, Strings.emptyNameTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (this.owner.outputPathField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, Strings.emptyPathMessage, Strings.emptyPathTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Set before the folder check, so the dialog's file holds this path even when the check
		// below rejects it.
		this.owner.file = new File(this.owner.outputPathField.getText());
		if (this.owner.file.getParentFile() == null || !this.owner.file.getParentFile().exists()) {
			JOptionPane.showMessageDialog(null, Strings.invalidPathMessage, Strings.missingFolderTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		ExportSettings.getInstance().setPrefix(this.owner.baseNameField.getText());
		// getAbsolutePath resolves a relative entry against the working directory before the whole
		// path is stored.
		ExportSettings.getInstance().setOutputDir(this.owner.file.getAbsolutePath());
		// Strips the folder and the extension, so /tmp/out/clip.xml gives clip.
		ExportSettings.getInstance().setBaseName(FilenameUtils.getBaseName(this.owner.file.getName()));
		this.owner.resultCode = 1;
		new ExportTask(this.owner).start();
	}
}
