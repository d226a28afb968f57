package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A chosen "WxH" preset of the PRTL settings dialog fills its width and height spinners.
 */
final class PresetComboListener implements ItemListener {
	private PrtlExportDialog owner;

	PresetComboListener(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		String item = String.valueOf(owner.presetCombo.getSelectedItem());
		if (e.getStateChange() == ItemEvent.SELECTED && item.contains("x")) {
			owner.widthSpinner.setValue(Integer.parseInt(item.substring(0, item.indexOf("x"))));
			owner.heightSpinner.setValue(Integer.parseInt(item.substring(item.indexOf("x") + 1)));
		}
	}
}
