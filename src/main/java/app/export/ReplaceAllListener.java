package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Any click, with any mouse button, calls the owner's replaceAll.
 */
final class ReplaceAllListener extends MouseAdapter {
    private FindReplaceDialog owner;

    ReplaceAllListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Runs on every click, including repeated clicks.
        this.owner.replaceAll();
    }
}
