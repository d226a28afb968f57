/*
 * On any mouse click, copies the owner dialog's source field text into its target field, replacing
 * whatever the target held before.
 */
package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CopyTextListener extends MouseAdapter {
    private FindReplaceDialog owner;

    CopyTextListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.owner.targetField.setText(this.owner.sourceField.getText());
    }
}
