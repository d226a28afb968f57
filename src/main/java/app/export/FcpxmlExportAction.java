/*
 * Asks for an .fcpxml destination in a native save dialog. Once a file is chosen, it records the
 * file's directory, the prefix field and the file's base name in the shared settings, sets the
 * options dialog's result to 1 and starts an ExportTask. Cancelling returns before any setting
 * changes.
 */
package app.export;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.commons.io.FilenameUtils;

import i18n.Strings;
import task.ExportTask;

final class FcpxmlExportAction implements ActionListener {
	private ExportOptionsDialog frame;
	
	FcpxmlExportAction(ExportOptionsDialog frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		FileDialog dialog = new FileDialog(frame, Strings.saveDialogTitle, FileDialog.SAVE);
		if (!ExportSettings.getInstance().getOutputDir().equals("")) { // output path is not empty
			// try to set directory
			File dir = new File(ExportSettings.getInstance().getOutputDir());
			if (dir.exists()) { // if directory exists - set it as fcd's default directory
				dialog.setDirectory(dir.getAbsolutePath());
			}
		}
		dialog.setFile(ExportSettings.getInstance().getFullName() + ".fcpxml");
		dialog.setPreferredSize(new Dimension(900, 500));
		dialog.setModal(true);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true); // opens "save as" dialog
		// setVisible blocks until the modal dialog closes, and getFile is null when the user
		// cancelled it.
		if (dialog.getFile() == null) return;
		
		File output = new File(dialog.getDirectory(), dialog.getFile());
		ExportSettings.getInstance().setOutputDir(dialog.getDirectory());
		ExportSettings.getInstance().setPrefix(frame.prefixField.getText());
		// Choosing "Show.fcpxml" stores the base name "Show"; the full path itself is not kept.
		ExportSettings.getInstance().setBaseName(FilenameUtils.getBaseName(output.getName()));
		
		frame.setResult(1);
		
		new ExportTask(frame).start();
	}
}
