/*
 * Captures still frames from the current video with ffmpeg, one for each snapshot mark, on its own
 * thread. run fills the caller's list with SnapshotEntry objects and reports to an optional
 * listener. The static helpers start one ffmpeg per frame and either return the image or write it
 * to a file.
 */
package app.media;

import app.export.MessageDialogs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import timing.FrameRates;
import core.SnapshotState;
import ffmpeg.FfmpegPaths;
import text.UiStrings;
import util.ProgressListener;
import util.StreamDrainer;
import R.DelaySelector;
import org.daltanix.main.AppContext;

public final class SnapshotCapturer extends Thread {

	private ProgressListener listener;
	private ArrayList snapshots;
	private BufferedImage currentImage;
	
	public SnapshotCapturer(ArrayList snapshots) {
		// The caller's list is cleared and then filled in place, so the caller reads the results
		// through its own reference.
		snapshots.clear();
		this.snapshots = snapshots;
	}
	
	public final void setListener(ProgressListener l) {
		this.listener = l;
	}
	
	public final void run() {
		
		if (AppContext.getInstance().getMedia() == null || !AppContext.getInstance().getMedia().hasVideo()) {
			return;
		}
		
		// These early returns, including the one for more than 30 marks, skip onFinished, so a
		// listener only hears about runs that reach the capture loop.
		if (SnapshotState.getInstance().getMarks().isEmpty()) {
			return;
		}
		
		if (SnapshotState.getInstance().getMarks().size() > 30) {
			MessageDialogs.showMessage(UiStrings.tooManySnapshots);
			return;
		}
		
		int count = 0;
		long time = System.currentTimeMillis();
		
		for (DelaySelector ds : SnapshotState.getInstance().getMarks()) {
			currentImage = captureFrame(AppContext.getInstance().getMedia().getPath(), ds.getTime());
			if (currentImage != null) {
				// Only frames that decoded are counted. The first successful one is marked
				// selected, and onProgress receives the number captured so far, not the mark
				// index.
				snapshots.add(new SnapshotEntry(ds.getTime(), currentImage, count == 0));
				count++;
				if (listener != null) {
					listener.onProgress(count);
				}
			}
		}
		
		time = System.currentTimeMillis() - time;
		System.out.println("[Snapshot] success=" + count + ", time cost=" + time);

		if (listener != null) {
			listener.onFinished();
		}
		
	}
	
	public static BufferedImage captureFrame(String path, long time) {
		// Negative times are clamped, e.g. -300 becomes 0.
		if (time <= 0) {
			time = 0;
		}
		String marker = FrameRates.formatTime(time, 500, 0.0F);
		Process process = null;
		try {
			// The filter deinterlaces and stretches the width to ih*dar so pixels are square. It
			// then emits one BMP frame to stdout, which ImageIO decodes below.
			ProcessBuilder builder = new ProcessBuilder(FfmpegPaths.getFfmpeg(), "-ss", marker, "-i", path, "-vf", "yadif=deint=1,scale='trunc(ih*dar):ih',setsar=1/1", "-vframes", "1", "-vcodec","bmp","-f", "image2pipe", "-");
			builder.redirectErrorStream(false);
			process = builder.start();
			// stderr goes to a separately started drainer, so ffmpeg cannot stall on it while
			// stdout is read here.
			StreamDrainer drainer = new StreamDrainer(process.getErrorStream());
			drainer.start();
			BufferedImage capture = ImageIO.read(process.getInputStream());
			process.getOutputStream().close();
			if (process.waitFor() == 0) {
				System.out.println("[Snapshot] success @" + marker);
				return capture;
			}
			return null;
		} catch (Exception ex) {
			System.out.println("[Snapshot] failed err=" + ex.getMessage());
			// ffmpeg may still be running, blocked on the pipe no one reads now.
			if (process != null) {
				process.destroy();
			}
			return null;
		}
	}
	
	public static boolean captureFrameToFile(String path, long time, File file) {
		if (time <= 0) {
			time = 0;
		}
		String marker = FrameRates.formatTime(time, 500, 0.0F);
		try {
			// ffmpeg picks the image format from the file extension, and -y overwrites an existing
			// file.
			ProcessBuilder builder = new ProcessBuilder(FfmpegPaths.getFfmpeg(), "-ss", marker, "-i", path, "-vf", "yadif=deint=1,scale='trunc(ih*dar):ih',setsar=1/1", "-vframes", "1", "-y", file.getAbsolutePath());
			builder.redirectErrorStream(false);
			Process process = builder.start();
			StreamDrainer drainer = new StreamDrainer(process.getErrorStream());
			drainer.start();
			if (process.waitFor() == 0) {
				System.out.println("[Snapshot] success @" + marker);
				return true;
			}
			return false;
		} catch (Exception ex) {
			System.out.println("[Snapshot] failed err=" + ex.getMessage());
			return false;
		}
	}
	
}
