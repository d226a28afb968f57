package media;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import log.LogBuffer;
import org.daltanix.main.AppContext;
import org.daltanix.main.MediaFile;
import util.AppUtils;

/**
 * The project's watermark: a PNG chosen by the user, overlaid on the exported video. The
 * prepared copy in temp is scaled to the media size with its alpha kept.
 */
public final class WatermarkFile {

	private File source;
	private boolean enabled = true;

	/**
	 * @param prepared true for the prepared copy in temp, false for the chosen PNG of the
	 *        project's watermark (null when there is none)
	 */
	public static File getFile(boolean prepared) {
		if (prepared) {
			return new File(AppUtils.getTempFile(null, "watermark.png"));
		}
		WatermarkFile watermark = AppContext.getInstance().getWatermark();
		return watermark == null ? null : watermark.source;
	}

	public boolean isEnabled() {
		return enabled && source != null && source.isFile();
	}

	/**
	 * Rewrites the prepared copy from the source, stretched to the media size (the source size
	 * without media).
	 */
	public void refresh() {
		try {
			BufferedImage image = ImageIO.read(source);
			int width = image.getWidth();
			int height = image.getHeight();
			MediaFile media = AppContext.getInstance().getMedia();
			if (media != null && media.getWidth() > 0 && media.getHeight() > 0) {
				width = media.getWidth();
				height = media.getHeight();
			}
			BufferedImage prepared = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = prepared.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, width, height, null);
			g.dispose();
			ImageIO.write(prepared, "png", getFile(true));
		} catch (IOException | RuntimeException e) {
			LogBuffer.appendLine("Watermark not prepared: " + e);
		}
	}

	public void setSource(File source) {
		this.source = source;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
