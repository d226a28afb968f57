package app.export;

import java.awt.FileDialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.daltanix.main.AppContext;

import i18n.Strings;

/**
 * Picks the .etl title to import when the top panel is clicked anywhere.
 */
final class ImportFileMouseListener extends MouseAdapter {
    private EtlExportDialog owner;

    ImportFileMouseListener(EtlExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        FileDialog chooser = new FileDialog(owner, Strings.openFileDialogTitle, FileDialog.LOAD);
        chooser.setModal(true);
        chooser.setFilenameFilter(new EtlFileFilter(owner));
        // Starts in the open project's folder, else the current file's folder, else the platform
        // default.
        if (AppContext.getInstance().getProjectFile() != null) {
            chooser.setDirectory(AppContext.getInstance().getProjectFile().getParent());
        } else if (AppContext.getInstance().getMedia() != null) {
            chooser.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
        }
        // Packed after the folder is set: the X11 file dialog throws when it is set after pack.
        chooser.pack();
        chooser.setVisible(true);
        if (chooser.getFile() != null) {
            // Set before reading and cleared again when reading fails or the content is rejected,
            // so ExportConfirmListener refuses to start.
            owner.selectedFile = new File(chooser.getDirectory(), chooser.getFile());
            try {
                // Read as UTF-16LE; text in another encoding will not contain the tags and is
                // rejected.
                owner.fileContent = FileUtils.readFileToString(owner.selectedFile, "UTF-16LE");
                System.out.println(owner.fileContent);
                // Both the opening and closing m_sText tags must appear.
                if (!owner.fileContent.contains("<m_sText>") || !owner.fileContent.contains("</m_sText>")) {
                    // With a null parent the message is centered on screen rather than over the
                    // dialog.
                    JOptionPane.showMessageDialog(null, Strings.invalidFileMessage, Strings.errorTitle, JOptionPane.ERROR_MESSAGE);
                    // null, not "", marks a rejected import.
                    owner.fileContent = null;
                    owner.selectedFile = null;
                    owner.fileNameLabel.setText(Strings.importFilePrompt);
                } else {
                    owner.fileNameLabel.setText(owner.selectedFile.getName());
                }
            } catch (Exception e1) {
                // A file that cannot be read is refused like a rejected one.
                JOptionPane.showMessageDialog(null, Strings.invalidFileMessage, Strings.errorTitle, JOptionPane.ERROR_MESSAGE);
                owner.fileContent = null;
                owner.selectedFile = null;
                owner.fileNameLabel.setText(Strings.importFilePrompt);
            }

        }
    }
}
