/*
 * Copies each newly selected frame rate into ExportSettings, then has ExportDialog rebuild its
 * output path.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FrameRateListener 
	implements ItemListener {
		
		private ExportDialog owner;
		
		FrameRateListener (ExportDialog e) {
			this.owner = e;
		}

		@Override
		public final void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				
				// The cast needs the combo's items to be Float values; any other type throws
				// ClassCastException.
				ExportSettings.getInstance().setFps((float)owner.frameRateCombo.getSelectedItem());
				owner.updateOutputPath();
			}
		}
		
		
	}
