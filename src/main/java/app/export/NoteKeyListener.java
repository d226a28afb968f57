package app.export;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.daltanix.main.AppContext;

/**
 * The note area of the side settings panel: each key stores the note, Escape hands focus back.
 */
final class NoteKeyListener extends KeyAdapter {

	private SettingsPanel panel;

	NoteKeyListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			FocusTarget.getInstance().requestFocusInWindow();
		}
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		AppContext.getInstance().setNote(this.panel.noteArea.getText());
	}
}
