/*
 * Writes the combo box's current frame rate into ExportSettings on every item event, deselect and
 * select alike, so each change writes the same value twice.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EtlFrameRateListener implements ItemListener {
    private EtlExportDialog owner;

    EtlFrameRateListener(EtlExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        ExportSettings.getInstance().setFps((float) owner.frameRateBox.getSelectedItem());
    }

}
