package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

import i18n.Strings;
import task.ExportTask;

/**
 * Checks the PRTL settings (title chosen, .xml output in an existing folder, project name), stores
 * them and closes the dialog with result 1. A failed check shows an error and keeps it open.
 */
final class OkAction implements ActionListener {
	private PrtlExportDialog owner;

	OkAction(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (owner.model == null) {
			JOptionPane.showMessageDialog(owner, Strings.noSourceMessage, Strings.errorTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		File out = new File(owner.pathField.getText().trim());
		if (!out.getName().endsWith(".xml")) {
			JOptionPane.showMessageDialog(owner, Strings.notXmlMessage, Strings.notXmlTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (out.getParentFile() == null || !out.getParentFile().exists()) {
			JOptionPane.showMessageDialog(owner, Strings.invalidPathMessage, Strings.missingFolderTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (owner.projectField.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(owner, Strings.emptyProjectNameMessage, Strings.emptyProjectNameTitle,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		ExportSettings.getInstance().setPrefix(owner.projectField.getText().trim());
		ExportSettings.getInstance().setOutputDir(out.getParent() + File.separator);
		ExportSettings.getInstance().setBaseName(FilenameUtils.getBaseName(out.getName()));
		owner.resultCode = 1;
		new ExportTask(owner).start();
	}
}
