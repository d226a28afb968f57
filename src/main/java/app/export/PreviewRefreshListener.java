/*
 * Redraws the preview on every change event from previewCheck, which includes rollover and press
 * changes as well as selection.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PreviewRefreshListener implements ChangeListener {
	private ExportDialog owner;

	PreviewRefreshListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent arg0) {
		this.owner.refreshPreview();
	}
}
