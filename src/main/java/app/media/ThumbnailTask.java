/*
 * Runs ffmpeg on a daemon thread to write frames into a temp folder, then loads them in name order
 * and passes the images to ThumbnailsShowTask on the event thread. listThumbs first clears
 * leftovers, then collects the output. Any exception ends the run with nothing handed over.
 */
package app.media;


import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import ffmpeg.FfmpegPaths;
import settings.Settings;
import util.AppUtils;
import org.daltanix.main.MediaFile;

/**
 * Timeline thumbnails: one 54 px high frame every 5 s, handed to the timeline view.
 */
public final class ThumbnailTask extends Thread {

	private MediaFile media;

	public ThumbnailTask(MediaFile media) {
		setDaemon(true);
		this.media = media;
	}

	public final void run() {
		String pattern = AppUtils.getTempFile("thumbs", "t_%05d.bmp");
		File folder = new File(pattern).getParentFile();
		// Frames of the previous media would be read with the new ones.
		for (File old : listThumbs(folder)) {
			old.delete();
		}

		// scale=-2:54 sets the height to 54 and picks an even width that keeps the aspect ratio;
		// t_%05d names the files t_00001.bmp, t_00002.bmp and so on.
		ProcessBuilder pb = new ProcessBuilder(
				FfmpegPaths.getFfmpeg(),
				"-i", this.media.getPath(),
				"-vf", "fps=1/5,scale=-2:54",
				"-y", pattern).redirectErrorStream(true);

		final List<BufferedImage> thumbs = new ArrayList<BufferedImage>();
		try {
			Process process = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			// The output is drained even when not logged, so ffmpeg cannot block on a full pipe.
			while ((line = in.readLine()) != null) {
				if (Settings.isLogDetail()) {
					System.out.println(line);
				}
			}
			process.waitFor();

			for (File f : listThumbs(folder)) {
				BufferedImage image = ImageIO.read(f);
				if (image != null) {
					thumbs.add(image);
				}
				// Unreadable frames are skipped but still deleted.
				f.delete();
			}
		} catch (Exception e) {
			System.out.println("[thumbnail] failed err=" + e.getMessage());
			return;
		}

		System.out.println("[thumbnail] count=" + thumbs.size());
		SwingUtilities.invokeLater(new ThumbnailsShowTask(thumbs));
	}

	/**
	 * The t_*.bmp files of the folder in name (= time) order.
	 */
	private static File[] listThumbs(File folder) {
		File[] files = folder.listFiles(new ThumbnailFileFilter());
		if (files == null) return new File[0];
		// Zero padding makes name order match time order, e.g. t_00009 before t_00010.
		Arrays.sort(files);
		return files;
	}
}
