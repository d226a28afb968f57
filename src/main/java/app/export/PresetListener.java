/*
 * Shows the hint for the editor picked in ExportDialog's editorCombo. On selection the item's text
 * is lowercased and matched against six editor names, the matching hint goes into descriptionArea,
 * and the output path is rebuilt.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import i18n.Strings;

final class PresetListener 
	implements ItemListener {
		
		private ExportDialog owner;
		
		PresetListener (ExportDialog e) {
			this.owner = e;
		}

		@Override
		public final void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				
				String s = owner.editorCombo.getSelectedItem().toString();
				
				// A name that matches none of the six leaves the previous hint in place, and
				// updateOutputPath still runs below.
				if (s.toLowerCase().equals( "final cut pro 7" ))
					owner.descriptionArea.setText(Strings.finalCutPro7Hint);
				else if (s.toLowerCase().equals( "final cut pro x" ))
				{
					owner.descriptionArea.setText(Strings.finalCutProXHint);
				}
				else if (s.toLowerCase().equals( "premiere" ))
				{
					owner.descriptionArea.setText(Strings.premiereHint);
				}
				else if (s.toLowerCase().equals( "after effects" ))
				{
					owner.descriptionArea.setText(Strings.afterEffectsHint);

				}
				else if (s.toLowerCase().equals( "vegas" ))
				{
					owner.descriptionArea.setText(Strings.vegasHint);

				}
				else if (s.toLowerCase().equals("edius"))
				{
					owner.descriptionArea.setText(Strings.ediusHint);
				}

				owner.updateOutputPath();
			}
			
			
		}
		
		
	}
