/*
 * Lets the user choose where the export is saved. It opens a modal save dialog that starts in the
 * stored output directory when one is set and exists, and suggests the settings' full name with
 * ".xml". On confirmation, it stores the chosen directory in ExportSettings and shows the full
 * path in the dialog's path field.
 */
package app.export;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import i18n.Strings;

final class OpenFileListener implements ActionListener {
    private EtlExportDialog owner;

    OpenFileListener(EtlExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        FileDialog chooser = new FileDialog(owner, Strings.saveFileDialogTitle, FileDialog.SAVE);
        // An empty or nonexistent directory leaves the chooser at its platform default folder.
        if (!ExportSettings.getInstance().getOutputDir().equals("")) {
            final File file = new File(ExportSettings.getInstance().getOutputDir());
            if (file.exists()) {
                chooser.setDirectory(file.getAbsolutePath());
            }
        }
        chooser.setFile(ExportSettings.getInstance().getFullName() + ".xml");
        chooser.setPreferredSize(new Dimension(900, 500));
        chooser.setModal(true);
        chooser.setAlwaysOnTop(true);
        chooser.setVisible(true);
        // getFile is null when the dialog is cancelled, which leaves both the settings and the
        // field unchanged.
        if (chooser.getFile() != null) {
            File file = new File(chooser.getDirectory(), chooser.getFile());
            // Only the directory goes into the settings; the chosen file name appears only in
            // filePathField.
            ExportSettings.getInstance().setOutputDir(chooser.getDirectory());
            owner.filePathField.setText(file.getAbsolutePath());
            System.out.println(file.getAbsolutePath());
        }
    }

}
