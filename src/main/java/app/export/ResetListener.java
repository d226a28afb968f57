/*
 * Any mouse click, with any button, calls the owner dialog's reset method; the listener keeps no
 * state beyond its owner.
 */
package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResetListener extends MouseAdapter {
    private FindReplaceDialog owner;

    ResetListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.owner.reset();
    }
}
