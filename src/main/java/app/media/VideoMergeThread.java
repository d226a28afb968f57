/*
 * Writes the list text to a temp file, runs ffmpeg's concat demuxer on it with stream copy, and
 * forwards each output line and each computed percentage to the listener through MergeReportTask
 * on the event thread. After the try block a report with no message and percent -1 marks the end,
 * also after a caught failure. Only a zero exit code leads to the finish notice and opening the
 * output folder.
 */
package app.media;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

import ffmpeg.FfmpegPaths;
import log.LogBuffer;
import timing.FrameRates;
import util.AppUtils;
import util.ProgressListener;

/**
 * Joins the files of an ffmpeg concat list (lines {@code file '<path>'}) into one output file,
 * copying the streams, and reports ffmpeg's output lines and progress to a listener.
 */
public final class VideoMergeThread extends Thread {

	private String listText;
	private File outputFile;
	private ProgressListener listener;

	public VideoMergeThread(String listText, String outPath, ProgressListener listener) {
		setDaemon(true);
		this.listText = listText;
		File out = new File(outPath);
		// A bare name goes to the default folder rather than the working folder.
		this.outputFile = out.isAbsolute() ? out : new File(AppUtils.getDefaultDirectory(), outPath);
		this.listener = listener;
	}

	@Override
	public final void run() {
		boolean success = false;
		try {
			File list = new File(AppUtils.getTempFile(null, "merge.txt"));
			AppUtils.writeString(list, this.listText, "UTF-8");
			// -safe 0 lets the list name absolute paths, -c copy joins without re-encoding, and -y
			// overwrites an existing output.
			ProcessBuilder pb = new ProcessBuilder(FfmpegPaths.getFfmpeg(), "-hide_banner", "-f", "concat", "-safe", "0",
					"-i", list.getAbsolutePath(), "-c", "copy", "-y", this.outputFile.getAbsolutePath());
			pb.redirectErrorStream(true);
			Process process = pb.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			long duration = -1;
			while ((line = in.readLine()) != null) {
				SwingUtilities.invokeLater(new MergeReportTask(this.listener, line, -1));
				// A "Duration: N/A" line is skipped, so duration stays -1 and no percentage is
				// sent.
				if (line.contains("Duration:") && !line.contains("N/A")) {
					duration = FrameRates.parseTime(line.substring(line.indexOf("Duration:") + 9, line.indexOf(",")).trim().substring(1), 200, 0.0F);
				}
				if (duration > 0 && line.contains("time=") && line.contains("bitrate=")) {
					long pos = FrameRates.parseTime(line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1), 200, 0.0F);
					// Example: pos 30 of duration 120 gives Math.round(25.0) = 25.
					SwingUtilities.invokeLater(new MergeReportTask(this.listener, null, Math.round((float) pos / duration * 100)));
				}
			}
			// Reading ends when ffmpeg closes its output; the exit code then decides success.
			success = process.waitFor() == 0;
		} catch (IOException | InterruptedException e) {
			// The failure text also reaches the listener as a message, and success stays false.
			LogBuffer.appendLine(e.toString());
			SwingUtilities.invokeLater(new MergeReportTask(this.listener, e.toString(), -1));
		}
		SwingUtilities.invokeLater(new MergeReportTask(this.listener, null, -1));
		if (success) {
			AppUtils.notifyJobFinished();
			AppUtils.showOutputFolder(this.outputFile);
		}
	}
}
