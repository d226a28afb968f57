package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.daltanix.main.AppContext;

/**
 * Stores the current media id in the status label's name once the dialog opens.
 */
final class WindowOpenListener extends WindowAdapter {
    
	private VadTestDialog owner;
	
    WindowOpenListener(VadTestDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void windowOpened(WindowEvent e) {
        // windowOpened fires only the first time the window is shown. Later showings keep the id
        // captured then.
        final String id = AppContext.getInstance().getCurrentMedia().getHash();
        owner.statusLabel.setName(id);
        owner.statusLabel.setText("MediaID=" + id);
    }
}
