/*
 * When a preset such as 1920x1080 is selected, applies it to the width and height spinners;
 * entries without an x are left alone.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionItemListener implements ItemListener
{
	private ExportOptionsDialog owner;

	ResolutionItemListener(ExportOptionsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(final ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (owner.presetCombo.getSelectedItem().toString().contains("x"))
			{
				final String text = owner.presetCombo.getSelectedItem().toString();
				// Splits at the first x, so "1920x1080" gives width "1920" and height "1080".
				final String width = text.substring(0, text.indexOf("x"));
				final String height = text.substring(text.indexOf("x") + 1);
				// updatingSize is raised around both spinner updates so SizeChangeListener does not
				// reselect a preset halfway through.
				owner.updatingSize = true;
				owner.widthSpinner.setValue(Integer.parseInt(width));
				owner.heightSpinner.setValue(Integer.parseInt(height));
				owner.updatingSize = false;
			}
		}
	}
}
