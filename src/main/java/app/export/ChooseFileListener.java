/*
 * Handles the media info dialog's choose-file button. It hides the button and opens a modal load
 * dialog. It then probes the picked file and passes the file and its JSON result to the owner's
 * showMediaInfo. Finally it shows the button again.
 */
package app.export;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.google.gson.JsonObject;

import app.media.MediaProbe;
import strings.UiStrings2;

/**
 * Lets the user pick another media file and shows its probe result in the owner dialog.
 */
final class ChooseFileListener implements ActionListener {
	
    private MediaInfoDialog owner;
    
    ChooseFileListener(MediaInfoDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        JsonObject info = null;
        // The button stays hidden while the modal chooser is open and is shown again at the end,
        // whether or not a file was picked.
        owner.chooseFileButton.setVisible(false);
        final boolean verbose = false;
        FileDialog d = new FileDialog(owner, UiStrings2.chooseFileTitle, FileDialog.LOAD);
        d.setPreferredSize(new Dimension(900, 500));
        d.setModal(true);
        d.setAlwaysOnTop(true);
        d.setVisible(true);
        // getFile returns null when the user cancels, so nothing is probed and the dialog keeps
        // its current content.
        if (d.getFile() != null) {
            File f = new File(d.getDirectory(), d.getFile());
            info = MediaProbe.probe(f, true);
            owner.showMediaInfo(f, info);
            if (verbose) {
                System.out.println(info.toString());
            }
        }
        owner.chooseFileButton.setVisible(true);
    }
}
