/*
 * Opens a native save dialog for the XML path. When a file is chosen, it saves the file's
 * directory as the output directory, puts the file's absolute path into the dialog's path field
 * and prints it to standard output. The export itself starts only from Confirm, which checks the
 * path again.
 */
package app.export;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import i18n.Strings;

final class PrXmlExportAction implements ActionListener {
    private PrExportDialog dialog;

    PrXmlExportAction(PrExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
    	FileDialog prXmlExportDialog = new FileDialog(dialog, Strings.saveDialogTitle, FileDialog.SAVE);
    	if(!ExportSettings.getInstance().getOutputDir().equals("")) {
    		File f = new File(ExportSettings.getInstance().getOutputDir());
        	if(f.exists()){
            	prXmlExportDialog.setDirectory(f.getAbsolutePath());
        	}
    	}
    	// The suggested name ends in "_PR.xml", which still passes Confirm's ".xml" check.
    	prXmlExportDialog.setFile(ExportSettings.getInstance().getFullName() + "_PR.xml");
    	prXmlExportDialog.setPreferredSize(new Dimension(900, 500));
    	prXmlExportDialog.setModal(true);
    	prXmlExportDialog.setAlwaysOnTop(true);
		prXmlExportDialog.setVisible(true);
        // getFile is null when the user cancels, which leaves the path field and the settings as
        // they were.
        if(prXmlExportDialog.getFile() != null) {
        	File destinationFile = new File(prXmlExportDialog.getDirectory(), prXmlExportDialog.getFile());
        	ExportSettings.getInstance().setOutputDir(prXmlExportDialog.getDirectory());
        	dialog.pathField.setText(destinationFile.getAbsolutePath());
        	System.out.println(destinationFile.getAbsolutePath());
        }
    }
}
