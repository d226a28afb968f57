package render;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import subtitle.SubtitleStyle;

/**
 * Draws subtitle text with an ASS style on a transparent image (export PNGs, previews, the PNG
 * editor). Style sizes are for a 1080 pixel high frame and scale with the image height. An
 * instance also keeps an overlay of the title-safe (90 %) and action-safe (80 %) frames, drawn
 * while it is enabled, at the size last given to resize.
 */
public final class ImageRenderer {
	private boolean enabled;
	private BufferedImage overlay;

	public ImageRenderer() {
		this(1, 1);
	}

	public ImageRenderer(int width, int height) {
		overlay = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * The text on a transparent width x height image; lines break at {@code \N} and newlines.
	 */
	public BufferedImage render(int width, int height, String text, SubtitleStyle style) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		float scale = height / 1080f;
		int fontStyle = (style.isBold() ? Font.BOLD : Font.PLAIN) | (style.isItalic() ? Font.ITALIC : Font.PLAIN);
		String[] lines = text.replace("\\N", "\n").replace("\\n", "\n").split("\n");
		Font font = new Font(style.getFontName(), fontStyle, 1);
		// A font that is not installed, or lacks the glyphs, gives way to the logical font.
		if (font.canDisplayUpTo(String.join("", lines)) != -1) {
			font = new Font(Font.DIALOG, fontStyle, 1);
		}
		font = font.deriveFont(style.getFontSize() * scale);
		float lineHeight = g.getFontMetrics(font).getHeight();
		float blockHeight = lineHeight * lines.length;
		int alignment = style.getAlignment();
		float top;
		if (alignment >= 7) {
			top = style.getMarginV() * scale;
		} else if (alignment >= 4) {
			top = (height - blockHeight) / 2;
		} else {
			top = height - style.getMarginV() * scale - blockHeight;
		}
		float left = style.getMarginL() * scale;
		float right = width - style.getMarginR() * scale;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].isEmpty()) {
				continue;
			}
			TextLayout layout = new TextLayout(lines[i], font, g.getFontRenderContext());
			float lineWidth = layout.getAdvance();
			float x;
			if (alignment % 3 == 1) {
				x = left;
			} else if (alignment % 3 == 0) {
				x = right - lineWidth;
			} else {
				x = left + (right - left - lineWidth) / 2;
			}
			float baseline = top + lineHeight * i + layout.getAscent();
			Shape shape = layout.getOutline(AffineTransform.getTranslateInstance(x, baseline));
			float outline = style.getOutline() * scale;
			float shadow = style.getShadow() * scale;
			if (shadow > 0) {
				Shape shifted = AffineTransform.getTranslateInstance(shadow, shadow).createTransformedShape(shape);
				draw(g, shifted, style.getBackColour(), style.getBackColour(), outline);
			}
			draw(g, shape, style.getPrimaryColour(), style.getOutlineColour(), outline);
		}
		g.dispose();
		return image;
	}

	private static void draw(Graphics2D g, Shape shape, Color fill, Color stroke, float outline) {
		if (outline > 0) {
			g.setColor(stroke);
			g.setStroke(new BasicStroke(outline * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(shape);
		}
		g.setColor(fill);
		g.fill(shape);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		drawOverlay();
	}

	public void resize(int width, int height) {
		if (width != overlay.getWidth() || height != overlay.getHeight()) {
			overlay = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
			drawOverlay();
		}
	}

	/** The safe-frame overlay; transparent while disabled. */
	public Image getImage() {
		return overlay;
	}

	private void drawOverlay() {
		Graphics2D g = overlay.createGraphics();
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(0, 0, overlay.getWidth(), overlay.getHeight());
		g.setComposite(AlphaComposite.SrcOver);
		if (enabled) {
			g.setColor(Color.YELLOW);
			safeFrame(g, 0.9f);
			safeFrame(g, 0.8f);
		}
		g.dispose();
	}

	private void safeFrame(Graphics2D g, float part) {
		int w = (int) (overlay.getWidth() * part);
		int h = (int) (overlay.getHeight() * part);
		g.drawRect((overlay.getWidth() - w) / 2, (overlay.getHeight() - h) / 2, w, h);
	}
}
