/*
 * Converts one subtitle style between its comma-separated text and typed fields. parseLine splits
 * and converts the 23 fields in order, and toString joins them back through number, colour and
 * flag, which mirror the parse helpers. Views added with addListener get refreshPreview through
 * changed(), which parseLine calls once at its end. Secondary colour, underline, strike-out, both
 * scales, spacing, angle, border style, encoding and the name have no setter and change after
 * construction only through parseLine.
 */
package subtitle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import events.Refreshable;

/**
 * One ASS (V4+) style: the 23 fields of a {@code Style:} line. toString writes the line that
 * parseLine reads, so a style stored as text comes back the same. Every setter tells the
 * registered views to refresh their preview.
 */
public final class SubtitleStyle {
	/**
	 * addListener appends without checking for duplicates, so a view added twice is refreshed
	 * twice per change, and nothing here removes entries.
	 */
	private final List<Refreshable> listeners = new ArrayList<Refreshable>();
	private String name;
	private String fontName = "Arial";
	private float fontSize = 48;
	private Color primaryColour = Color.WHITE;
	private Color secondaryColour = Color.RED;
	private Color outlineColour = Color.BLACK;
	private Color backColour = Color.BLACK;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikeOut;
	private float scaleX = 100;
	private float scaleY = 100;
	private float spacing;
	private float angle;
	private int borderStyle = 1;
	private float outline = 2;
	private float shadow = 2;
	private int alignment = 2;
	private int marginL = 10;
	private int marginR = 10;
	private int marginV = 10;
	private int encoding = 1;

	public SubtitleStyle(String name) {
		this.name = name;
	}

	/**
	 * Reads a style line, with or without its {@code Style:} prefix.
	 *
	 * @param keepName true keeps this style's name, false takes the one in the line
	 */
	public void parseLine(String line, boolean keepName) {
		String body = line.trim();
		if (body.startsWith("Style:")) {
			// Style: is six characters long; the space usually left after the colon stays in the
			// first field and is trimmed off when each field is read.
			body = body.substring(6);
		}
		// The limit 23 puts everything after the 22nd comma into f[22], so extra fields make its
		// parseInt fail, and fewer than 23 fields throw ArrayIndexOutOfBoundsException; on either
		// failure the fields already read keep their new values and changed() is not reached.
		String[] f = body.split(",", 23);
		if (!keepName) {
			name = f[0].trim();
		}
		fontName = f[1].trim();
		fontSize = Float.parseFloat(f[2].trim());
		primaryColour = parseColour(f[3]);
		secondaryColour = parseColour(f[4]);
		outlineColour = parseColour(f[5]);
		backColour = parseColour(f[6]);
		bold = parseFlag(f[7]);
		italic = parseFlag(f[8]);
		underline = parseFlag(f[9]);
		strikeOut = parseFlag(f[10]);
		scaleX = Float.parseFloat(f[11].trim());
		scaleY = Float.parseFloat(f[12].trim());
		spacing = Float.parseFloat(f[13].trim());
		angle = Float.parseFloat(f[14].trim());
		borderStyle = Integer.parseInt(f[15].trim());
		outline = Float.parseFloat(f[16].trim());
		shadow = Float.parseFloat(f[17].trim());
		alignment = Integer.parseInt(f[18].trim());
		marginL = Integer.parseInt(f[19].trim());
		marginR = Integer.parseInt(f[20].trim());
		marginV = Integer.parseInt(f[21].trim());
		encoding = Integer.parseInt(f[22].trim());
		changed();
	}

	@Override
	public String toString() {
		// Floats go through number, so 48f prints 48 and 1.5f prints 1.5; int fields are written
		// as they are, giving 23 comma-separated fields after the prefix.
		return "Style: " + name + "," + fontName + "," + number(fontSize) + "," + colour(primaryColour) + "," + colour(secondaryColour) + ","
				+ colour(outlineColour) + "," + colour(backColour) + "," + flag(bold) + "," + flag(italic) + "," + flag(underline) + ","
				+ flag(strikeOut) + "," + number(scaleX) + "," + number(scaleY) + "," + number(spacing) + "," + number(angle) + ","
				+ borderStyle + "," + number(outline) + "," + number(shadow) + "," + alignment + "," + marginL + "," + marginR + ","
				+ marginV + "," + encoding;
	}

	public void addListener(Refreshable listener) {
		listeners.add(listener);
	}

	private void changed() {
		for (Refreshable r : listeners) {
			r.refreshPreview();
		}
	}

	/** {@code &HAABBGGRR}, where alpha 00 is opaque. */
	private static Color parseColour(String s) {
		// A long is used because a leading byte of 80 hex or more would not fit a positive int.
		// Example: &H80FF0000 yields red 0, green 0, blue 255 and Java alpha 255 - 128 = 127.
		long v = Long.parseLong(s.trim().replace("&H", "").replace("&", ""), 16);
		return new Color((int) (v & 0xFF), (int) (v >> 8 & 0xFF), (int) (v >> 16 & 0xFF), 255 - (int) (v >> 24 & 0xFF));
	}

	private static String colour(Color c) {
		// Mirrors parseColour: alpha is flipped back and the bytes are written blue, green, red as
		// two uppercase hex digits each, so opaque pure red becomes &H000000FF.
		return String.format("&H%02X%02X%02X%02X", 255 - c.getAlpha(), c.getBlue(), c.getGreen(), c.getRed());
	}

	private static boolean parseFlag(String s) {
		// Any non-zero number counts as true, so both -1 and 1 read as set; flag writes true back
		// as -1.
		return Integer.parseInt(s.trim()) != 0;
	}

	private static String flag(boolean b) {
		return b ? "-1" : "0";
	}

	private static String number(float f) {
		// Whole values drop the .0, e.g. 100f gives 100; values outside int range fail the
		// comparison because the cast saturates, and keep float form.
		return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
	}

	public String getFontName() {
		return fontName;
	}

	/**
	 * Each setter stores before calling changed(), so a listener reading the getters sees the new
	 * value; setting an equal value still triggers a refresh.
	 */
	public void setFontName(String fontName) {
		this.fontName = fontName;
		changed();
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		changed();
	}

	public Color getPrimaryColour() {
		return primaryColour;
	}

	public void setPrimaryColour(Color primaryColour) {
		this.primaryColour = primaryColour;
		changed();
	}

	public Color getOutlineColour() {
		return outlineColour;
	}

	public void setOutlineColour(Color outlineColour) {
		this.outlineColour = outlineColour;
		changed();
	}

	public Color getBackColour() {
		return backColour;
	}

	public void setBackColour(Color backColour) {
		this.backColour = backColour;
		changed();
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
		changed();
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
		changed();
	}

	public float getOutline() {
		return outline;
	}

	public void setOutline(float outline) {
		this.outline = outline;
		changed();
	}

	public float getShadow() {
		return shadow;
	}

	public void setShadow(float shadow) {
		this.shadow = shadow;
		changed();
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
		changed();
	}

	public int getMarginL() {
		return marginL;
	}

	public void setMarginL(int marginL) {
		this.marginL = marginL;
		changed();
	}

	public int getMarginR() {
		return marginR;
	}

	public void setMarginR(int marginR) {
		this.marginR = marginR;
		changed();
	}

	public int getMarginV() {
		return marginV;
	}

	public void setMarginV(int marginV) {
		this.marginV = marginV;
		changed();
	}
}
