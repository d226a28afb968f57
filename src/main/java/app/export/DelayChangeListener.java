package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import config.AppSettings;

/**
 * The delay spinner of the side settings panel: its value goes to AppSettings.
 */
final class DelayChangeListener implements ChangeListener {

	private SettingsPanel panel;

	DelayChangeListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		AppSettings.getInstance().setDelay((Integer) this.panel.delaySpinner.getValue());
	}
}
