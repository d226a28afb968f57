/*
 * Saves the width spinner's value in the settings. Unless a preset is being applied, it then
 * reselects the preset that matches the current pair, or index 0 when none does.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DialogWidthListener implements ChangeListener {
	private PrExportDialog dialog;
	
	DialogWidthListener(PrExportDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void stateChanged(ChangeEvent e) {
		ExportSettings.getInstance().setWidth(Integer.parseInt(dialog.widthSpinner.getValue().toString()));

		// This flag is set while PrPresetListener writes both spinners one after the other.
		if (dialog.suppressSync) return;
		
		// update resolution preset selection
		for (int i = 0; i < 15; i++) {
			if (ExportSettings.resolutions[i].equals(dialog.widthSpinner.getValue() + "x" + dialog.heightSpinner.getValue())) {
				dialog.presetCombo.setSelectedIndex(i);
				return;
			}
		}
		dialog.presetCombo.setSelectedIndex(0);
	}
}
