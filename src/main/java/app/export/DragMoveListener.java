/*
 * Moves the floating notice dialog while its body is dragged. The new location is the window
 * position saved at press plus how far the pointer has moved on screen since then.
 */
package app.export;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragMoveListener extends MouseMotionAdapter {
    private FloatingNoticeDialog owner;
    
    DragMoveListener(FloatingNoticeDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void mouseDragged(MouseEvent e) {
        if (owner.dragOrigin == null || owner.dragScreenOrigin == null)
            return;
        // E.g. window at (100,100), press at screen (300,120), pointer now at (350,90) gives
        // 100+50=150 and 100-30=70, so the window moves to (150,70).
        owner.setLocation(owner.dragOrigin.x + (e.getXOnScreen() - owner.dragScreenOrigin.x), 
                owner.dragOrigin.y + (e.getYOnScreen() - owner.dragScreenOrigin.y));
    }
}
