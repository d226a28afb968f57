/*
 * Copies the text field into the dialog's previewText on every caret update and repaints the
 * preview. An empty field puts a placeholder string in its place.
 */
package app.export;

import i18n.Strings;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class TextCaretListener implements CaretListener
{
	private PngSubtitleDialog owner;

	TextCaretListener(PngSubtitleDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void caretUpdate(final CaretEvent e)
	{
		if (owner.textField.getText().equals(""))
		{
			owner.previewText = Strings.emptyTextPlaceholder;
		}
		else
		{
			owner.previewText = owner.textField.getText();
		}
		owner.previewPanel.repaint();
	}
}
