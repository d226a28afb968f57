/*
 * Sends keyboard focus to the shared FocusTarget instance when Escape or Enter is pressed; every
 * other key passes through with no effect.
 */
package app.export;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FocusOnEscapeKeyListener extends KeyAdapter {
    private SettingsView settings;

    FocusOnEscapeKeyListener(SettingsView settingsView) {
        this.settings = settingsView;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            // Escape has no break, so it falls through to the Enter case and both keys make the
            // same focus request.
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_ENTER:
                FocusTarget.getInstance().requestFocusInWindow();
                break;
        }
    }
}
