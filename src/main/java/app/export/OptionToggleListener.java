/*
 * On each item change of rendererCheck, sets the preview renderer on or off to match, then redraws
 * the preview in that state.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OptionToggleListener implements ItemListener {
	private ExportDialog owner;

	OptionToggleListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		this.owner.renderer.setEnabled(this.owner.rendererCheck.isSelected());
		this.owner.refreshPreview();
	}
}
