package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;

import org.daltanix.main.AppContext;
import strings.UiStrings2;

/**
 * The in-point note indicator of the side settings panel: a click adds or edits the note pinned to the in point.
 */
final class PinIndicatorListener extends MouseAdapter {

	private SettingsPanel panel;

	PinIndicatorListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		List<String> notes = AppContext.getInstance().getPinData();
		String note = JOptionPane.showInputDialog(this.panel, UiStrings2.pinRowText, String.join("\n", notes));
		if (note == null) {
			return;
		}
		notes.clear();
		if (!note.trim().isEmpty()) {
			notes.add(note);
		}
		AppContext.getInstance().setChanged(true);
	}
}
