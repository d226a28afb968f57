/*
 * Starts the loading animation on a new thread when the notice dialog's status label is clicked. A
 * disabled label, as during an animation, starts nothing.
 */
package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StatusClickListener extends MouseAdapter {
    
    FloatingNoticeDialog owner;
    
    StatusClickListener(FloatingNoticeDialog ts) {
        owner = ts;
    }
    
    @Override
    public final void mouseClicked(MouseEvent e) {
        if (! e.getComponent().isEnabled()) {
            return;
        }
        new LoadingAnimator(this).start();
    }
}
