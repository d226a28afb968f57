/*
 * Holds the dark theme's shared colors as public static final java.awt.Color constants. The
 * one-argument constructor takes 0xRRGGBB and gives an opaque color, while the four-argument form
 * takes red, green, blue and alpha from 0 to 255. Color objects are immutable, so every component
 * can reference the same instance.
 */
package app.export;

import java.awt.Color;

/**
 * The dark palette, matching the Darcula look and feel.
 */
public final class UiColors {

	/**
	 * These three and separatorBackground hold the same RGB value but are separate constants, so
	 * changing one leaves the others as they are.
	 */
	public static final Color windowBackground = new Color(0x3C3F41);
	public static final Color panelBackground = new Color(0x3C3F41);
	public static final Color dialogBackground = new Color(0x3C3F41);
	public static final Color messageBackground = new Color(0x313335);
	/** Translucent: the floating notice window shows through. */
	public static final Color noticeBackground = new Color(0x3C, 0x3F, 0x41, 220);
	public static final Color background = new Color(0x2B2B2B);
	public static final Color textColor = new Color(0xBBBBBB);
	public static final Color foregroundColor = new Color(0xBBBBBB);
	public static final Color selectedTextColor = new Color(0xFFFFFF);
	public static final Color titleForeground = new Color(0xDDDDDD);
	public static final Color linkForeground = new Color(0x589DF6);
	public static final Color highlight = new Color(0xFFC66D);
	public static final Color accentColor = new Color(0x4B6EAF);
	public static final Color borderColor = new Color(0x555555);
	public static final Color separatorColor = new Color(0x515151);
	public static final Color separatorBackground = new Color(0x3C3F41);
	public static final Color muted = new Color(0x808080);
	public static final Color infoText = new Color(0x6897BB);
	/**
	 * Alpha 160 of 255 makes this fill about 63% opaque; textShadow uses the same alpha.
	 */
	public static final Color translucentFill = new Color(0x2B, 0x2B, 0x2B, 160);
	public static final Color barFill = new Color(0x313335);
	/** Opaque: used as the SrcIn mask of the rounded panel. */
	public static final Color maskFill = new Color(0xFFFFFF);
	public static final Color textShadow = new Color(0, 0, 0, 160);
	public static final Color progressText = new Color(0xFFFFFF);
	public static final Color fastMarker = new Color(0x59A869);
	public static final Color mediumMarker = new Color(0xE0A030);
	public static final Color slowMarker = new Color(0xC75450);
	public static final Color checkerColor = new Color(0x5A5A5A);
	public static final Color frameColor = new Color(0x606365);

}
