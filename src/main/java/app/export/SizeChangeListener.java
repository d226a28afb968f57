/*
 * On each spinner change, stores the width in ExportSettings. Unless ResolutionItemListener is
 * mid-update, it then selects the preset among the first 15 resolutions that matches the spinners'
 * WxH text, or index 0 when none match.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SizeChangeListener implements ChangeListener
{
	private ExportOptionsDialog owner;

	SizeChangeListener(ExportOptionsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void stateChanged(final ChangeEvent e)
	{
		ExportSettings.getInstance().setWidth(Integer.parseInt(owner.widthSpinner.getValue().toString()));

		if (!owner.updatingSize)
		{
			for (int i = 0; i < 15; i++)
			{
				if (ExportSettings.resolutions[i].equals("" + owner.widthSpinner.getValue() + "x" + owner.heightSpinner.getValue()))
				{
					owner.presetCombo.setSelectedIndex(i);
					return;
				}
			}
			owner.presetCombo.setSelectedIndex(0);
		}
	}
}
