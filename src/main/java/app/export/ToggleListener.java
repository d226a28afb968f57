/*
 * On every toggle, sets the owner's ready flag from stretchCheck and refreshes the preview;
 * PreviewPanel draws the snapshot only while ready is true.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleListener 
	implements ItemListener {
		
		private ExportDialog owner;
		
		ToggleListener (ExportDialog e) {
			this.owner = e;
		}

		@Override
		public final void itemStateChanged(ItemEvent event) {
			owner.ready = owner.stretchCheck.isSelected();
			
			owner.refreshPreview();
		}
		
		
	}
