/*
 * Keeps the height in ExportSettings in step with the height spinner and, unless a preset is being
 * applied, selects the resolution entry that matches the current width and height.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HeightChangeListener implements ChangeListener {
    private EtlExportDialog owner;

    HeightChangeListener(EtlExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        ExportSettings.getInstance().setHeight(Integer.parseInt(owner.heightSpinner.getValue().toString()));
        // While ResolutionSelectListener applies a preset, the box is left alone because that
        // preset is already selected.
        if (!owner.updatingResolution) {
            for (int i = 0; i < ExportSettings.resolutions.length; i++) {
                // Example: width 1280 and height 720 build "1280x720", and the first entry equal
                // to that string is selected.
                if (ExportSettings.resolutions[i].equals(owner.widthSpinner.getValue() + "x" + owner.heightSpinner.getValue())) {
                    owner.resolutionBox.setSelectedIndex(i);
                    return;
                }
            }
            // No entry matched, so the box falls back to its first entry.
            owner.resolutionBox.setSelectedIndex(0);
        }
    }
}
