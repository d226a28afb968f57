/*
 * On every caret change in the title field, copies its text into the preview-text setting and
 * redraws the preview.
 */
package app.export;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class TitleCaretListener implements CaretListener {
	private ExportDialog owner;

	TitleCaretListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void caretUpdate(CaretEvent e) {
		ExportSettings.getInstance().setPreviewText(this.owner.titleField.getText());
		this.owner.refreshPreview();
	}
}
