/*
 * Stores the style combo's selected index in the shared export settings. Each change also fires a
 * DESELECTED event for the previous item, and those events are skipped.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboIndexListener implements ItemListener {
	private ExportOptionsDialog frame;
	
	ComboIndexListener(ExportOptionsDialog frame) {
		this.frame = frame;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED) return;
		
		ExportSettings.getInstance().setStyleIndex(frame.styleCombo.getSelectedIndex());
	}
}
