/*
 * Applies a chosen resolution preset by splitting its text at the first "x" and setting both
 * spinners. It raises updatingResolution around the two writes, so the spinner listeners store the
 * values without searching for a matching preset again.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionSelectListener implements ItemListener {
    private EtlExportDialog owner;

    ResolutionSelectListener(EtlExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Each change also fires a DESELECTED event for the old item, which is ignored here.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            {
                // Entries without an "x" leave the spinners as they are.
                if (owner.resolutionBox.getSelectedItem().toString().contains("x")) {
                    final String selectedItem = owner.resolutionBox.getSelectedItem().toString();
                    // Example: "1920x1080" yields width "1920" and height "1080".
                    String width = selectedItem.substring(0, selectedItem.indexOf("x"));
                    String height = selectedItem.substring(selectedItem.indexOf("x") + 1);
                    // Width is set before height, so the width listener briefly sees the new width
                    // next to the old height; the flag stops it from treating that pair as a
                    // custom size.
                    owner.updatingResolution = true;
                    owner.widthSpinner.setValue(Integer.parseInt(width));
                    owner.heightSpinner.setValue(Integer.parseInt(height));
                    owner.updatingResolution = false;
                }

            }
        }
    }
}
