package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.daltanix.main.AppContext;
import strings.UiStrings2;

/**
 * The out-point note indicator of the side settings panel: a click adds or edits the note pinned to the out point.
 */
final class OutIndicatorListener extends MouseAdapter {

	private SettingsPanel panel;

	OutIndicatorListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		String note = JOptionPane.showInputDialog(this.panel, UiStrings2.outRowText, AppContext.getInstance().getOutData());
		if (note != null) {
			AppContext.getInstance().setOutData(note.trim().isEmpty() ? null : note);
		}
	}
}
