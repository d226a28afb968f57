/*
 * Reacts to the version combo's selection. Index 0 picks FCPXML 1.4 and hides the notice label and
 * style combo; any other index picks FCPXML 1.1 and shows them. Each case swaps in its own note
 * text.
 */
package app.export;

import i18n.Strings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FormatItemListener implements ItemListener
{
	private ExportOptionsDialog owner;

	FormatItemListener(ExportOptionsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e)
	{
		// Only SELECTED events act, so the deselect event fired for the previously chosen item is
		// ignored.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (owner.versionCombo.getSelectedIndex() == 0)
			{
				owner.format = ExportFormat.FCPXML1_4;
				owner.noticeLabel.setVisible(false);
				owner.styleCombo.setVisible(false);
				owner.noteArea.setText(Strings.fcpxml14Note);
				owner.noteArea.setCaretPosition(1);
			}
			else
			{
				owner.format = ExportFormat.FCPXML1_1;
				owner.noticeLabel.setVisible(true);
				owner.styleCombo.setVisible(true);
				owner.noteArea.setText(Strings.fcpxml11Note);
				owner.noteArea.setCaretPosition(1);
			}
		}
	}
}
