/*
 * Each press starts a new, independent merge thread. It gets the text area content as the file
 * list, the path field text as output, and the dialog as progress listener.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.media.VideoMergeThread;

final class StartMergeListener implements ActionListener {
    
    private MergeDialog owner;
    
    StartMergeListener(MergeDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        new VideoMergeThread(owner.logArea.getText(), owner.pathField.getText(), owner).start();
    }
}
