// Stand-in for the outside Darcula look-and-feel library (no package registry serves it): it hands
// on to FlatLaf's FlatDarculaLaf.
package com.bulenkov.darcula;

import com.formdev.flatlaf.FlatDarculaLaf;

public class DarculaLaf extends FlatDarculaLaf {

	private static final long serialVersionUID = 1L;

	public DarculaLaf() {
		super();
	}

}
