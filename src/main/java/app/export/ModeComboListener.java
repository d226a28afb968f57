package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import config.AppSettings;

/**
 * The mode combo of the side settings panel: the chosen mode goes to AppSettings.
 */
final class ModeComboListener implements ItemListener {

	private SettingsPanel panel;

	ModeComboListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			AppSettings.getInstance().setMode((String) e.getItem());
		}
	}
}
