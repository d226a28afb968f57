/*
 * Sends a VAD job for the media id kept in the status label's name, which is set when the dialog
 * opens. The outcome is only written to standard error.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubmitVadListener implements ActionListener {
    
    private VadTestDialog owner;
    
    SubmitVadListener(VadTestDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        VadTestDialog.submitVad(owner.statusLabel.getName());
    }
}
