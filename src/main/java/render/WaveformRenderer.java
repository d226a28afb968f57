package render;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import app.export.UiColors;
import sampling.DownsampledSource;

/**
 * Draws a waveform: one column per block, a line from its minimum to its maximum.
 */
public final class WaveformRenderer {

	private static final int HEIGHT = 64;

	public WaveformRenderer() {
	}

	/**
	 * A transparent image 64 px high, as wide as the source has blocks (at least 1 px).
	 */
	public BufferedImage render(DownsampledSource source) {
		BufferedImage image = new BufferedImage(Math.max(1, source.length()), HEIGHT, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(UiColors.accentColor);
		int mid = HEIGHT / 2;
		for (int x = 0; x < source.length(); x++) {
			// -128..127 maps onto the 64 px, 0 on the middle line.
			int top = mid - source.max(x) * mid / 128;
			int bottom = mid - source.min(x) * mid / 128;
			g.drawLine(x, Math.max(0, top), x, Math.min(HEIGHT - 1, bottom));
		}
		g.dispose();
		return image;
	}
}
