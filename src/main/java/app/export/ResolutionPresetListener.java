/*
 * When a preset is selected, splits its text at the first x into width and height, so 1280x720
 * gives 1280 and 720. It writes both spinners only if either value differs. Entries without an x
 * leave the spinners unchanged. updatingSize stays true during the writes so the spinner listeners
 * do not pick a preset from a half-written pair.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionPresetListener implements ItemListener {
	private ExportDialog owner;

	ResolutionPresetListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// The deselect event for the old item is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (this.owner.presetCombo.getSelectedItem().toString().contains("x")) {
				String preset = this.owner.presetCombo.getSelectedItem().toString();
				String width = preset.substring(0, preset.indexOf("x"));
				String height = preset.substring(preset.indexOf("x") + 1);
				this.owner.updatingSize = true;

				if ((!width.equals(String.valueOf(this.owner.widthSpinner.getValue())))
						|| (!height.equals(String.valueOf(this.owner.heightSpinner.getValue())))) {
					this.owner.widthSpinner.setValue(Integer.parseInt(width));
					this.owner.heightSpinner.setValue(Integer.parseInt(height));
				}

				this.owner.updatingSize = false;
			}
		}
	}
}
