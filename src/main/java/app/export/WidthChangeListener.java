/*
 * Keeps the width in ExportSettings in step with the width spinner and, unless a preset is being
 * applied, selects the resolution entry that matches the current width and height.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class WidthChangeListener implements ChangeListener {
    private EtlExportDialog owner;

    WidthChangeListener(EtlExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        ExportSettings.getInstance().setWidth(Integer.parseInt(owner.widthSpinner.getValue().toString()));
        // Skipped during a preset because the preset sets width before height. At that moment the
        // pair is new width with old height, which would match nothing and switch the box to index
        // 0 mid-update.
        if (!owner.updatingResolution) {
            for (int i = 0; i < ExportSettings.resolutions.length; i++) {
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
