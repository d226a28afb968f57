/*
 * Copies ExportDialog's ratioCheck state into the keep-ratio setting of ExportSettings on every
 * item event, so both ticking and unticking are stored.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SettingToggleListener 
	implements ItemListener {
		
		private ExportDialog owner;
		
		SettingToggleListener (ExportDialog o) {
			this.owner = o;
		}

		@Override
		public final void itemStateChanged(ItemEvent event) {
			

            ExportSettings.getInstance().setKeepRatio(owner.ratioCheck.isSelected());
		}
		
		
	}
