package style;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.UIManager;

/**
 * Fonts of the UI, derived from the look-and-feel label font, and the FontAwesome 4 icon font.
 */
public final class Fonts {

	private static final String ICON_FONT = "/META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf";

	public static final Font defaultFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN, 13f);
	public static final Font titleFont = defaultFont.deriveFont(Font.BOLD);
	public static final Font detail = defaultFont.deriveFont(11f);
	public static final Font labelFont = defaultFont.deriveFont(12f);
	public static final Font progressFont = defaultFont.deriveFont(Font.BOLD, 22f);
	public static final Font messageFont = defaultFont.deriveFont(18f);
	public static final Font textFont = defaultFont.deriveFont(16f);
	public static final Font iconFont = loadIconFont();

	/**
	 * Loads and registers the icon font; falls back to the default font when it can't be read.
	 */
	private static Font loadIconFont() {
		try (InputStream in = Fonts.class.getResourceAsStream(ICON_FONT)) {
			if (in == null) {
				System.out.println("[UI] icon font not found: " + ICON_FONT);
				return defaultFont;
			}
			Font font = Font.createFont(Font.TRUETYPE_FONT, in);
			GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
			return font.deriveFont(14f);
		} catch (FontFormatException | IOException e) {
			System.out.println("[UI] icon font not loaded: " + e);
			return defaultFont;
		}
	}

}
