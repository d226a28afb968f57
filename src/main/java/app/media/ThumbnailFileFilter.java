package app.media;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the thumbnail frames ffmpeg wrote: t_*.bmp.
 */
final class ThumbnailFileFilter implements FilenameFilter {

	@Override
	public boolean accept(final File dir, final String name) {
		return name.startsWith("t_") && name.endsWith(".bmp");
	}
}
