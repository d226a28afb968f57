/*
 * Mouse listener on a StreamDemuxThread's progress bar that cancels the demux. An Alt-click stops
 * output reading at once; a plain click asks for confirmation and then sends ffmpeg its quit key.
 */
package app.media;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import text.UiStrings;

final class DemuxCancelListener extends MouseAdapter {
    private StreamDemuxThread owner;
    DemuxCancelListener(StreamDemuxThread owner) {
        this.owner = owner;
    }
    public final void mouseClicked(MouseEvent me) {
        if (me.isAltDown()) {
            // Alt-click skips the dialog; the demux thread's read loop exits and destroys ffmpeg
            // itself.
            this.owner.cancelled = true;
            return;
        }
        // Any answer but Yes, including closing the dialog, lets the demux continue.
        int result = JOptionPane.showConfirmDialog(this.owner.progressDialog, UiStrings.cancelPrompt, UiStrings.cancelTitle, JOptionPane.YES_NO_OPTION);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }


        // "q" on stdin asks ffmpeg to stop
        try {
            this.owner.progressDialog.setTitle(UiStrings.cancelling);
            this.owner.stdin.write("q");
            this.owner.stdin.flush();
        } catch (IOException e) {}
    }
}
