/*
 * Inserts the import dialog's text, untrimmed, into the registered editor unless it is blank or
 * only whitespace. The dialog is disposed in either case.
 */
package app.export;

import ui.EditorRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportConfirmListener implements ActionListener
{
	private TextImportDialog owner;

	ImportConfirmListener(TextImportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		final String text;
		if (!(text = owner.textArea.getText()).trim().equals(""))
		{
			EditorRegistry.getInstance().editor.insertText(text);
		}
		owner.dispose();
	}
}
