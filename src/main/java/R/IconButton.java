package R;

import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import app.export.UiColors;
import style.Fonts;

/**
 * A FontAwesome glyph used as a button: centred in the icon font, optionally with a hand cursor, a
 * thin border and a hover highlight.
 */
public final class IconButton extends JLabel {

	/** Whether the glyph takes the accent colour while the mouse is over it. */
	boolean hoverEffect = true;

	/**
	 * Creates the button.
	 *
	 * @param glyph
	 *            the FontAwesome character
	 * @param clickable
	 *            whether it shows the hand cursor
	 */
	public IconButton(final String glyph, final boolean clickable) {
		super(glyph, SwingConstants.CENTER);
		setFont(Fonts.iconFont);
		if (clickable) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		setBorderVisible(true);
		addMouseListener(new IconHoverListener(this));
	}

	/**
	 * Shows another glyph.
	 *
	 * @param glyph
	 *            the FontAwesome character
	 */
	public void setGlyph(final String glyph) {
		setText(glyph);
	}

	/**
	 * Shows or hides the 1 px border.
	 *
	 * @param visible
	 *            true for the border
	 */
	public void setBorderVisible(final boolean visible) {
		setBorder(visible ? BorderFactory.createLineBorder(UiColors.borderColor, 1) : BorderFactory.createEmptyBorder(1, 1, 1, 1));
	}

	/**
	 * Turns the hover highlight on or off.
	 *
	 * @param hoverEffect
	 *            true for the highlight
	 */
	public void setHoverEffect(final boolean hoverEffect) {
		this.hoverEffect = hoverEffect;
	}
}
