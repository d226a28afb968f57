package model;

import javax.swing.DefaultComboBoxModel;

import timing.FrameRates;

/**
 * The frame rate choices, FrameRates.values in the same order, so a combo index is an index into
 * that array.
 */
public class FrameRateModel extends DefaultComboBoxModel<Float> {

	private static final long serialVersionUID = 1L;

	public FrameRateModel() {
		for (float rate : FrameRates.values) {
			addElement(rate);
		}
	}

}
