/*
 * Checks the export dialog's inputs. Once all checks pass, it saves the project name and the
 * file's base name to the shared settings, sets the result to 1 and starts an ExportTask with the
 * dialog. The checks run in a fixed order, and the first failure shows an error box and returns,
 * leaving the result and the settings untouched.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

import i18n.Strings;
import task.ExportTask;

final class ConfirmExportListener implements ActionListener {
	private PrExportDialog dialog;
	
	ConfirmExportListener(PrExportDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (dialog.pathField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(dialog, Strings.invalidPathMessage, Strings.emptyPathTitle, JOptionPane.ERROR_MESSAGE);
			
			return;
		}
		
		File selectedFile = new File(dialog.pathField.getText());
		// A bare name such as "out.xml" has no parent directory, so it fails here.
		if (selectedFile.getParentFile() == null || !selectedFile.getParentFile().exists()) {
			JOptionPane.showMessageDialog(dialog, Strings.invalidPathMessage, Strings.missingDirectoryTitle, JOptionPane.ERROR_MESSAGE);
			
			return;
		}
		// The suffix test is case-sensitive, so "out.XML" is rejected.
		if (!dialog.pathField.getText().endsWith(".xml")) {
			JOptionPane.showMessageDialog(dialog, Strings.notXmlMessage, Strings.notXmlTitle, JOptionPane.ERROR_MESSAGE);
			
			return;
		}
		if (dialog.projectNameField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, Strings.emptyProjectNameMessage, Strings.emptyProjectNameTitle, JOptionPane.ERROR_MESSAGE);
			
			return;
		}
		
		ExportSettings.getInstance().setPrefix(dialog.projectNameField.getText());
		// For "/tmp/clip.xml" the stored base name is "clip".
		ExportSettings.getInstance().setBaseName(FilenameUtils.getBaseName(selectedFile.getName()));
		
		dialog.result = 1;
		new ExportTask(dialog).start();
	}
}
