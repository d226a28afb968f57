/*
 * Writes the frame-rate combo's current item to the settings on every item event. The item must be
 * a Float, or the cast throws ClassCastException.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DialogFrameRateListener implements ItemListener {
	private PrExportDialog dialog;
	
	DialogFrameRateListener(PrExportDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		ExportSettings.getInstance().setFps((float) dialog.frameRateCombo.getSelectedItem());
	}
}
