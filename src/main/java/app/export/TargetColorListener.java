/*
 * On any mouse click, opens a color picker dialog over the owner and applies the chosen color to
 * the target field's foreground.
 */
package app.export;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import strings.UiStrings2;

final class TargetColorListener extends MouseAdapter {
    private FindReplaceDialog owner;

    TargetColorListener(FindReplaceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        Color tempColor;
        // The picker starts from the field's current foreground and uses the targetColorTitle
        // string as its title; a null result leaves the color as it was.
        if ((tempColor = com.bric.swing.ColorPicker.showDialog(owner, UiStrings2.targetColorTitle,
                this.owner.targetField.getForeground(), false)) != null) {
            owner.targetField.setForeground(tempColor);
        }
    }
}
