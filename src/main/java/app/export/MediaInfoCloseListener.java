/*
 * Closes the media info dialog by disposing the window when its OK button is pressed.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MediaInfoCloseListener implements ActionListener {
	
	private MediaInfoDialog owner;
	
    MediaInfoCloseListener(MediaInfoDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
