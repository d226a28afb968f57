package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FrameRateListener3 implements ItemListener {
    private SettingsDialog2 owner;

    FrameRateListener3(SettingsDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Runs for both the deselected and the selected event, each time with the new selection. A
        // non-Float or null item makes the cast throw.
        ExportSettings.getInstance().setFps((float) owner.frameRateBox.getSelectedItem());
    }

}
