/*
 * On any mouse click, opens a color picker dialog over the owner and applies the chosen color to
 * the source field's foreground.
 */
package app.export;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import strings.UiStrings2;

final class SourceColorListener extends MouseAdapter {
    private FindReplaceDialog owner;

    SourceColorListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        Color tempColor;
        // The picker starts from the field's current foreground and uses the sourceColorTitle
        // string as its title; a null result leaves the color as it was.
        if ((tempColor = com.bric.swing.ColorPicker.showDialog(owner, UiStrings2.sourceColorTitle,
                this.owner.sourceField.getForeground(), false)) != null) {
            owner.sourceField.setForeground(tempColor);
        }
    }
}
