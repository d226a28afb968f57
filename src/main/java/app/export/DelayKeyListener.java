package app.export;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

/**
 * The delay spinner's text field: Enter commits the typed delay and hands focus back, Escape
 * reverts it and hands focus back.
 */
final class DelayKeyListener extends KeyAdapter {

	private SettingsPanel panel;

	DelayKeyListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(final KeyEvent e) {
		JFormattedTextField field = ((JSpinner.DefaultEditor) this.panel.delaySpinner.getEditor()).getTextField();
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			try {
				field.commitEdit();
			} catch (ParseException x) {
				// Not a delay in range: the last valid value stays.
				field.setValue(field.getValue());
			}
			FocusTarget.getInstance().requestFocusInWindow();
			break;
		case KeyEvent.VK_ESCAPE:
			field.setValue(field.getValue());
			FocusTarget.getInstance().requestFocusInWindow();
			break;
		default:
			break;
		}
	}
}
