/*
 * Renders the timeline's subtitles from the ASS file onto a transparent canvas and encodes the
 * result with ffmpeg into a MOV, on its own daemon thread. run asks for options, checks ffmpeg,
 * builds the command line, then reads ffmpeg's merged output to drive the progress dialog and
 * detect success. The package-visible fields progressDialog, ffmpegStdin and cancelRequested are
 * shared with AssAlphaCancelListener, which runs on the UI thread, so the listener is attached
 * only after the dialog exists.
 */
package app.media;

import app.export.MessageDialogs;
import app.export.ProgressDialog;
import timing.FrameRates;
import timeline.PlaybackClock;
import output.OutputFiles;
import dialogs.AssAlphaOptionsDialog;
import util.AppUtils;
import settings.Settings;
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import diagnostics.ProcessLogger;
import lang.ButtonStrings;
import text.UiStrings;
import org.daltanix.main.AppContext;
import log.LogBuffer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;

public final class AssAlphaMovEncoder extends Thread {
	private String outputBase;
	private Process ffmpegProcess;
	private boolean headersFound;
	ProgressDialog progressDialog;
	OutputStreamWriter ffmpegStdin;
	/**
	 * Volatile because the listener sets it on the event thread; the loop checks it before each
	 * read, so an Alt-click stop takes effect once the next output line arrives.
	 */
	volatile boolean cancelRequested;

	/**
	 * Constructor
	 *
	 * @param outputPath Output File Path
	 */
	public AssAlphaMovEncoder(String outputPath) {
		this.setDaemon(true);

		this.outputBase = outputPath;
		headersFound = false;
		this.cancelRequested = false;
	}

	@Override
	public final void run() {
		// An empty timeline is refused here, before any dialog, which also keeps the later
		// lastElement call from running on no entries.
		if (PlaybackClock.getTimeline().getEntries().size() == 0) {
			MessageDialogs.showMessage(ButtonStrings.emptyTimelineMessage);
			return;
		}

		AssAlphaOptionsDialog optionsDialog = new AssAlphaOptionsDialog();
		optionsDialog.setVisible(true);

		// Any result other than OK ends the thread before anything is created.
		if (optionsDialog.getResult() != JOptionPane.OK_OPTION) {
			return;
		}

		// A failed ffmpeg check ends this job with its failure message; the log holds the reason.
		if (!FfmpegPaths.verify(false)) {
			MessageDialogs.showError(UiStrings.transcodeFailed);
			return;
		}

		ProcessLogger.begin();

		// Progress Dialog
		progressDialog = new ProgressDialog(UiStrings.transcodeProgressTitle);
		progressDialog.setProgress(0);
		progressDialog.setVisible(true);
		progressDialog.getBarComponent().addMouseListener(new AssAlphaCancelListener(this));

		// Start counter
		long startTime = System.currentTimeMillis();

		// Create directory structure if necessary
		File outFile = new File(outputBase);
		File parentFile = outFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		LogBuffer.appendLine(UiStrings.transcodeStartLog);

		// Regenerate output directories
		OutputFiles.reset();
		OutputFiles.createDirectories();

		// Ass-files
		String assPath = OutputFiles.getAssFile().getAbsolutePath();

		// Escape slashes and colons of filter paths
		if (Settings.isEscapeFilterPaths()) {
			// Backslashes become forward slashes and colons are escaped so the filter parser does
			// not split the path at a drive colon, e.g. C:\subs\a.ass becomes C\:/subs/a.ass.
			assPath = OutputFiles.getAssFile().getAbsolutePath().replace("\\", "/").replace(":", "\\:");
		}

		String size = optionsDialog.getSize();
		long totalTime;

		// The length comes from the loaded media if there is one; otherwise the shared timeline is
		// sorted in place and the last entry's end is used.
		if (AppContext.getInstance().getMedia() != null) {
			totalTime = AppContext.getInstance().getMedia().getDurationMs();
		} else {
			Collections.sort(PlaybackClock.getTimeline().getEntries());
			totalTime = PlaybackClock.getTimeline().getEntries().lastElement().end;
		}

		// The default for the PNG branch; the ProRes and RLE branches replace it.
		String suffix = ".alphasub-png.mov";

		// Call FFMPEG
		ArrayList<String> args = new ArrayList<String>();

		// Location of FFMPEG
		args.add(FfmpegPaths.getFfmpeg());

		args.add("-f");
		args.add("lavfi");

		// Frame Rate
		args.add("-r");
		args.add(optionsDialog.getFrameRate());

		if (optionsDialog.getCodec().equals("prores")) {
			// Input File
			args.add("-i");
			// Duration is whole seconds plus two, by integer division, e.g. 61500 ms gives 61 + 2
			// = 63 s; black at alpha 0.0 gives a fully transparent canvas.
			args.add("color=color=black@0.0:size=" + size + ":duration=" + (totalTime / 1000 + 2) + ":rate=" + optionsDialog.getFrameRate() + ",format=yuva444p10le");

			// PixFmt
			args.add("-pix_fmt");
			args.add("yuva444p10le");

			// Codec & Profile
			args.add("-vcodec");
			args.add("prores_ks");
			args.add("-profile:v");
			args.add("4");

			suffix = ".alphasub-prores.mov";
		} else if (optionsDialog.getCodec().equals("rle")) {
			// Input File
			args.add("-i");
			args.add("color=color=black@0.0:size=" + size + ":duration=" + (totalTime / 1000 + 2) + ":rate=" + optionsDialog.getFrameRate() + ",format=argb");

			// Codec
			args.add("-vcodec");
			args.add("qtrle");

			suffix = ".alphasub-qt.mov";
		} else {
			// Input File
			args.add("-i");
			args.add("color=color=black@0.0:size=" + size + ":duration=" + (totalTime / 1000 + 2) + ":rate=" + optionsDialog.getFrameRate() + ",format=argb");

			// Codec
			args.add("-vcodec");
			args.add("png");
		}

		// Filter
		args.add("-filter_complex");
		// The path is wrapped in single quotes inside the filter string, and alpha=1 is passed to
		// the ass filter.
		args.add("ass='" + assPath + "':alpha=1");

		// Start file immediately
		args.add("-movflags");
		args.add("+faststart");

		// Fallback
		args.add("-max_muxing_queue_size");
		args.add("1024");
		args.add("-y");

		// Output
		args.add(outputBase + suffix);

		// Start FFMPEG and read line by line
		try {
			ProcessBuilder pb = new ProcessBuilder(args);
			// Merging stderr into stdout lets one reader see ffmpeg's progress lines and keeps
			// either pipe from filling up unread.
			pb.redirectErrorStream(true);
			ffmpegProcess = pb.start();
			// Kept open so the cancel listener can send "q", ffmpeg's quit key, letting it finish
			// the file instead of being killed.
			ffmpegStdin = new OutputStreamWriter(ffmpegProcess.getOutputStream(), "UTF-8");
			InputStreamReader ffmpegStream = new InputStreamReader(ffmpegProcess.getInputStream(), "UTF-8");
			BufferedReader ffmpegOutput = new BufferedReader(ffmpegStream);

			String line;
			long currentTime;

			while (!cancelRequested && (line = ffmpegOutput.readLine()) != null) {
				System.out.println(line);

				// Calculate Progress
				if (line.contains("time=")) {
					// Takes the text between "time=" and "bitrate=", trims it and drops its first
					// character, e.g. "time=00:00:05.00 bitrate=" yields "0:00:05.00".
					String time = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1);
					currentTime = FrameRates.parseTime(time, 200, 0f);
					progressDialog.setTitle(UiStrings.alphaRenderingTitle);
					// Percent of total length, rounded, e.g. 30000 ms of 60000 ms gives 50.
					progressDialog.setProgress(Math.round((currentTime * 100f) / totalTime));
				}

				// Detect successful completion
				if (line.contains("global headers") && line.contains("muxing overhead")) {
					headersFound = true;
					progressDialog.setProgress(100);
				}
			}

			// Also reached after an Alt-click stop, when ffmpeg may still be running, so the
			// process is ended here.
			ffmpegProcess.destroy();
			ffmpegOutput.close();
			ffmpegStdin.close();
		} catch (IOException ioe) {
			// ffmpeg did not start or its output could not be read: it is ended, and the job
			// shows its failure and closes its dialog below.
			if (ffmpegProcess != null) {
				ffmpegProcess.destroy();
			}
		}

		// Stop counter & calculate runtime
		long endTime = System.currentTimeMillis();
		System.out.println(String.format(UiStrings.transcodeElapsedFormat, (endTime - startTime)));

		// Generation success depends on appearance of "global headers" and "muxing overhead" strings
		if (headersFound) {
			progressDialog.setTitle(UiStrings.transcodeSucceeded);

			AppUtils.notifyJobFinished();
			AppUtils.showOutputFolder(outputBase);
		} else {
			progressDialog.setTitle(UiStrings.transcodeFailed);
		}

		System.out.println("[FFMPEG] ass alpha mov terminated");

		try {
			// The pause leaves the final title visible for a second before DialogCloser closes the
			// dialog.
			sleep(1000);
		} catch (InterruptedException ie) {
			// Ignore this
		}

		// Clean-up
		new DialogCloser(progressDialog).start();
	}
}
