/*
 * Empties the merge dialog's text area. That area holds both the dropped file list and the merge
 * log, so both are cleared together.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearLogListener implements ActionListener {
    
    private MergeDialog owner;
    
    ClearLogListener(MergeDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.logArea.setText("");
    }
}
