/*
 * Asks the VAD test dialog to fetch the VAD result for the media id stored as the status label's
 * name. The dialog sets that name when it opens. The true/false result is ignored.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QueryVadListener implements ActionListener {
    
    private VadTestDialog owner;
    
    QueryVadListener(VadTestDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.loadVadResult(owner.statusLabel.getName());
    }
}
