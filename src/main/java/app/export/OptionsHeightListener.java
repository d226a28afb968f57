package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the height spinner's value, then selects the preset matching the spinner pair unless the
 * preset is filling both spinners.
 */
final class OptionsHeightListener implements ChangeListener {
	private ExportOptionsDialog frame;
	
	OptionsHeightListener(ExportOptionsDialog frame) {
		this.frame = frame;
	}
	
	public final void stateChanged(ChangeEvent e) {
		ExportSettings.getInstance().setHeight(Integer.parseInt(frame.heightSpinner.getValue().toString()));
		
		if (frame.updatingSize) return;
		
		// update resolution preset selection
		for (int i = 0; i < 15; i++) {
			// Only the first 15 presets are compared as "WxH", e.g. 1920x1080; no match selects
			// index 0.
			if (ExportSettings.resolutions[i].equals(frame.widthSpinner.getValue() + "x" + frame.heightSpinner.getValue())) {
				frame.presetCombo.setSelectedIndex(i);
				return;
			}
		}
		frame.presetCombo.setSelectedIndex(0);
	}
}
