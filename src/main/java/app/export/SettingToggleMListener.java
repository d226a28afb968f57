/*
 * On every item state change, selecting or deselecting, reads toggleM's current isSelected value
 * from the settings view and stores it in the AppSettings singleton.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import config.AppSettings;

final class SettingToggleMListener implements ItemListener {
    private SettingsView settings;

    SettingToggleMListener(SettingsView settingsView) {
        this.settings = settingsView;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setToggleM(this.settings.toggleM.isSelected());
    }
}
