/*
 * Stores the height spinner's value in the settings. Then, unless suppressSync is set, it selects
 * the preset whose "WxH" text matches the two spinners, falling back to index 0.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DialogHeightListener implements ChangeListener {
	private PrExportDialog dialog;
	
	DialogHeightListener(PrExportDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void stateChanged(ChangeEvent e) {
		ExportSettings.getInstance().setHeight(Integer.parseInt(dialog.heightSpinner.getValue().toString()));

		if (dialog.suppressSync) return;
		
		// update resolution preset selection
		for (int i = 0; i < 15; i++) {
			// Width 1920 and height 1080 build "1920x1080", and only the first 15 entries are
			// compared.
			if (ExportSettings.resolutions[i].equals(dialog.widthSpinner.getValue() + "x" + dialog.heightSpinner.getValue())) {
				dialog.presetCombo.setSelectedIndex(i);
				return;
			}
		}
		dialog.presetCombo.setSelectedIndex(0);
	}
}
