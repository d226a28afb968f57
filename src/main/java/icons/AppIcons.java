/*
 * Paints solid rectangles once, when the class loads, and exposes them as constants: one 64x64
 * image and three 9x14 icons that differ only in their palette colour.
 */
package icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import app.export.UiColors;

/**
 * Placeholder art: plain images filled with a palette colour.
 */
public final class AppIcons {

	public static final Image appIcon = filled(64, 64, UiColors.accentColor);
	public static final Icon fastIcon = new ImageIcon(filled(9, 14, UiColors.fastMarker));
	public static final Icon mediumIcon = new ImageIcon(filled(9, 14, UiColors.mediumMarker));
	public static final Icon slowIcon = new ImageIcon(filled(9, 14, UiColors.slowMarker));

	private static BufferedImage filled(int width, int height, Color color) {
		// TYPE_INT_ARGB keeps the colour's alpha, so a translucent palette colour stays
		// translucent.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		// Releases the drawing context; the pixels stay in the image.
		g.dispose();
		return image;
	}

}
