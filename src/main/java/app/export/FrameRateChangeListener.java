package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import timing.FrameRates;

/**
 * This class implements changing frame rate will cause the change of
 * DropFrameBox.
 */
final class FrameRateChangeListener implements ItemListener {
	/**
	 * This attribute refers to {@link DscapExportDialog} object.
	 */
	private DscapExportDialog dialog;

	/**
	 * Constructor of FrameRateChangeListener, it saves a reference to dialog.
	 * 
	 * @param dialog
	 *            refers to {@link DscapExportDialog} object
	 */
	FrameRateChangeListener(final DscapExportDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * This method add item state change event, it reads the frame rate of the
	 * selected item and enables the drop-frame check box only for 29.97 and
	 * 59.94, otherwise the check box is selected and disabled.
	 */
	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// Each change fires DESELECTED then SELECTED; acting only on SELECTED handles it once.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// FrameRates.values must be in the same order as the combo model's entries.
			final float rate = FrameRates.values[dialog.frameRateBox.getSelectedIndex()];
			if (Float.compare(rate, 29.97f) == 0 || Float.compare(rate, 59.94f) == 0) {
				dialog.dropFrameBox.setEnabled(true);
			} else {
				// Other rates reset the box to checked, so an unchecked choice made earlier does
				// not carry over.
				dialog.dropFrameBox.setSelected(true);
				dialog.dropFrameBox.setEnabled(false);
			}
		}
	}
}
