/*
 * On each item state change, whether selecting or deselecting, writes the pin toggle's current
 * isSelected value into the AppSettings singleton.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import config.AppSettings;

final class PinToggleListener implements ItemListener {
    private SettingsView settings;

    PinToggleListener(SettingsView settingsView) {
        this.settings = settingsView;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setPinToggle(settings.pinToggle.isSelected());
    }
}
