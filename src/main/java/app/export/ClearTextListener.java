/*
 * Empties the owner dialog's target field on any mouse click, with any button, on the component it
 * is attached to.
 */
package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearTextListener extends MouseAdapter {
    private FindReplaceDialog owner;

    ClearTextListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.owner.targetField.setText("");
    }
}
