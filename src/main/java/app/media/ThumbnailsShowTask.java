package app.media;

import java.awt.image.BufferedImage;
import java.util.List;

import app.export.TimelinePane;

/**
 * Hands the thumbnails, one per 5 s, to the timeline on the event thread.
 */
final class ThumbnailsShowTask implements Runnable {
	private List<BufferedImage> thumbs;

	ThumbnailsShowTask(final List<BufferedImage> thumbs) {
		this.thumbs = thumbs;
	}

	@Override
	public void run() {
		TimelinePane.getInstance().setThumbnails(this.thumbs, 5000);
	}
}
