/*
 * On every item state change, selecting or deselecting, reads toggleH's current isSelected value
 * from the settings view and writes it into the PlaybackStateSource singleton.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import config.PlaybackStateSource;

final class SettingToggleHListener implements ItemListener {
    private SettingsView settings;

    SettingToggleHListener(SettingsView settingsView) {
        this.settings = settingsView;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        PlaybackStateSource.getInstance().setToggleH(this.settings.toggleH.isSelected());
    }
}
