package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disposes the owning info dialog when OK is pressed.
 */
final class CloseDialogListener implements ActionListener {
	
	private MediaInfoDialog owner;
	
    CloseDialogListener(MediaInfoDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
