// Stand-in for the outside com.bric ColorPicker library (no package registry serves it): its
// dialog hands on to javax.swing.JColorChooser.
package com.bric.swing;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JColorChooser;

public final class ColorPicker {

	private ColorPicker() {
	}

	/** The chosen colour, or null on cancel; includeOpacity is ignored. */
	public static Color showDialog(Window owner, String title, Color initial, boolean includeOpacity) {
		return JColorChooser.showDialog(owner, title, initial);
	}

}
