// Stand-in for the JDK-internal com.sun.awt.AWTUtilities, gone from JDK 17: its translucency check
// hands on to java.awt.GraphicsDevice.isWindowTranslucencySupported.
package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public final class AWTUtilities {

	public enum Translucency {
		TRANSLUCENT, PERPIXEL_TRANSPARENT, PERPIXEL_TRANSLUCENT
	}

	private AWTUtilities() {
	}

	/** False when headless. */
	public static boolean isTranslucencySupported(Translucency t) {
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(t.name()));
	}

}
