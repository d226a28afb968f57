/*
 * When a preset containing "x" is selected, it splits the text at the first "x", turning
 * "1920x1080" into 1920 and 1080, and sets the width spinner, then the height spinner. Other items
 * and deselect events change nothing.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PrPresetListener implements ItemListener {
	private PrExportDialog dialog;

	PrPresetListener(PrExportDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED && dialog.presetCombo.getSelectedItem().toString().contains("x")) {
			String wxh = dialog.presetCombo.getSelectedItem().toString();
			String width = wxh.substring(0, wxh.indexOf("x"));
			String height = wxh.substring(wxh.indexOf("x") + 1);
			// Lets the spinner listeners store both values without reselecting a preset.
			dialog.suppressSync = true;
			dialog.widthSpinner.setValue(Integer.parseInt(width));
			dialog.heightSpinner.setValue(Integer.parseInt(height));
			dialog.suppressSync = false;
		}
	}
}
