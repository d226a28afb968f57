/*
 * Validates the EtlExportDialog form when its confirm button fires. If every check passes, it
 * stores the name and base name in the shared ExportSettings, sets result code 1 and starts an
 * ExportTask. The checks run in a fixed order: a selection exists, the path is not blank, its
 * parent folder exists, it ends in .xml, and the name is not blank. The first check that fails
 * shows an error box and ends the handler, so later checks never run.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

import i18n.Strings;
import task.ExportTask;

final class ExportConfirmListener implements ActionListener {
	private EtlExportDialog owner;

	ExportConfirmListener(EtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (this.owner.selectedFile == null) {
			JOptionPane.showMessageDialog(this.owner, Strings.noSelectionMessage, Strings.noSelectionTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (this.owner.filePathField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(this.owner, Strings.emptyPathMessage, Strings.emptyPathTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		File checkFile = new File(this.owner.filePathField.getText());
		if (checkFile.getParentFile() == null || !checkFile.getParentFile().exists()) {
			JOptionPane.showMessageDialog(this.owner, Strings.invalidPathMessage, Strings.missingFolderTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The ending test is case sensitive and does not trim, so out.XML or a path with trailing
		// spaces is rejected.
		if (this.owner.filePathField.getText().endsWith(".xml") == false) {
			JOptionPane.showMessageDialog(this.owner, Strings.notXmlMessage, Strings.notXmlTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (this.owner.nameField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, Strings.emptyNameMessage, Strings.emptyNameTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		ExportSettings.getInstance().setPrefix(this.owner.nameField.getText());
		// Drops the folder and the extension, so /tmp/out/job.xml is stored as job.
		ExportSettings.getInstance().setBaseName(FilenameUtils.getBaseName(checkFile.getName()));
		EtlExportDialog.setResultCode(this.owner, 1);
		new ExportTask(this.owner).start();
	}
}
