package org.daltanix.main;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

/**
 * Window translucency, where the platform supports it.
 */
public final class WindowEffects {

	/** Created eagerly, so every caller shares one instance. */
	private static WindowEffects instance = new WindowEffects();

	/** Cleared when the user chose plain windows. */
	private boolean enabled = true;

	private WindowEffects() {
	}

	/**
	 * Gets the singleton instance.
	 *
	 * @return the instance
	 */
	public static WindowEffects getInstance() {
		return instance;
	}

	/**
	 * Switches the effects on or off.
	 *
	 * @param enabled
	 *            false makes every effect a no-op
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Sets the transparency of the visible undecorated frame.
	 *
	 * @param percent
	 *            transparency in percent, 0 is opaque
	 */
	public void setTransparency(final int percent) {
		if (!this.enabled || !isSupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
			return;
		}
		for (Frame frame : Frame.getFrames()) {
			if (frame.isVisible() && frame.isUndecorated()) {
				frame.setOpacity(1 - percent / 100f);
			}
		}
	}

	/**
	 * Gives an undecorated window a transparent background, so its rounded content shapes it.
	 *
	 * @param window
	 *            the window
	 */
	public void applyWindowStyle(final Window window) {
		if (this.enabled && isSupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT)) {
			window.setBackground(new Color(0, 0, 0, 0));
		}
	}

	private static boolean isSupported(final GraphicsDevice.WindowTranslucency kind) {
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().isWindowTranslucencySupported(kind);
	}
}
