package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import config.AppSettings;

/**
 * The auto box of the side settings panel: its state goes to AppSettings.
 */
final class AutoCheckListener implements ItemListener {

	private SettingsPanel panel;

	AutoCheckListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		AppSettings.getInstance().setAutoEnabled(this.panel.autoCheck.isSelected());
	}
}
