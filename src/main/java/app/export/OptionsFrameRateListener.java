/*
 * Saves the options dialog's selected frame rate to the shared settings on every item event; each
 * item must be a Float for the cast.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionsFrameRateListener implements ItemListener {
	private ExportOptionsDialog frame;
	
	OptionsFrameRateListener(ExportOptionsDialog frame) {
		this.frame = frame;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		ExportSettings.getInstance().setFps((float) frame.fpsCombo.getSelectedItem());
	}
}
