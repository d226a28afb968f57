package app.export;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import org.daltanix.main.AppContext;

/**
 * The note area of the side settings panel: leaving it stores the note.
 */
final class NoteFocusListener extends FocusAdapter {

	private SettingsPanel panel;

	NoteFocusListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusLost(final FocusEvent e) {
		AppContext.getInstance().setNote(this.panel.noteArea.getText());
	}
}
