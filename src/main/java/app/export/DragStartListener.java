/*
 * On press, stores the notice dialog's window location and the pointer's screen location in fields
 * shared with the move listener. On release it clears them, so later drag events move nothing.
 */
package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DragStartListener extends MouseAdapter {
    private FloatingNoticeDialog owner;
    
    DragStartListener(FloatingNoticeDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void mousePressed(MouseEvent e) {
        owner.dragOrigin = owner.getLocation();
        owner.dragScreenOrigin = e.getLocationOnScreen();
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        owner.dragOrigin = null;
        owner.dragScreenOrigin = null;
    }
}
