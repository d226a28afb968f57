/*
 * Copies the height spinner into ExportSettings and refreshes the preview. Unless a preset is
 * being applied, it then selects the preset whose text equals width x height, such as 1920x1080,
 * or index 0 when no preset matches.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HeightSpinnerListener implements ChangeListener {
	private ExportDialog owner;

	HeightSpinnerListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		ExportSettings.getInstance().setHeight(Integer.parseInt(this.owner.heightSpinner.getValue().toString()));
		this.owner.refreshPreview();

		if (!this.owner.updatingSize) {
			for (int i = 0; i < ExportSettings.resolutions.length; i++) {
				if (ExportSettings.resolutions[i].equals(
						this.owner.widthSpinner.getValue() + "x" + this.owner.heightSpinner.getValue())) {
					this.owner.presetCombo.setSelectedIndex(i);
					return;
				}
			}
			this.owner.presetCombo.setSelectedIndex(0);
		}
	}
}
