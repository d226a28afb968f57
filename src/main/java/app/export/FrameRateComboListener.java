package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the frame rate chosen in the PRTL settings dialog. It fires before the combo has its
 * model, with nothing selected.
 */
final class FrameRateComboListener implements ItemListener {
	private PrtlExportDialog owner;

	FrameRateComboListener(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frameRateCombo.getSelectedItem() != null) {
			ExportSettings.getInstance().setFps((Float) owner.frameRateCombo.getSelectedItem());
		}
	}
}
