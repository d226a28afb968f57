package waveform;

import java.awt.image.BufferedImage;

/**
 * Holds the waveform image of the current media; the timeline paints it over the media duration.
 */
public final class WaveformCache {

	private static final WaveformCache instance = new WaveformCache();

	private volatile BufferedImage image;

	private WaveformCache() {
	}

	public static WaveformCache getInstance() {
		return instance;
	}

	public void reset() {
		this.image = null;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return this.image;
	}
}
