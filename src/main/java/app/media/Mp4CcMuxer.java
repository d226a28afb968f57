package app.media;

import app.export.MessageDialogs;
import app.export.ProgressDialog;
import timing.FrameRates;
import timeline.PlaybackClock;
import output.OutputFiles;
import dialogs.Mp4CcOptionsDialog;
import util.AppUtils;
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import diagnostics.ProcessLogger;
import lang.ButtonStrings;
import text.UiStrings;
import log.LogBuffer;
import org.daltanix.main.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Runs one ffmpeg job on its own thread and drives the progress dialog from ffmpeg's console
 * output. The cancel listener uses the package-private fields.
 */
public final class Mp4CcMuxer extends Thread {
	private File inputFile;
	private String outputPath;
	private Process ffmpegProcess;
	OutputStreamWriter ffmpegStdin;
	volatile boolean cancelRequested;
	private boolean headersFound;
	ProgressDialog progressDialog;

	/**
	 * Constructor
	 *
	 * @param inputFile Input File
	 * @param outputPath Output Path (without file extension)
	 */
	public Mp4CcMuxer(File inputFile, String outputPath) {
		// A daemon thread, so a running job never keeps the JVM alive at exit.
		this.setDaemon(true);

		this.inputFile = inputFile;
		this.outputPath = outputPath;
		this.headersFound = false;
		this.cancelRequested = false;
	}

	@Override
	public final void run() {
		// An empty timeline stops here, before any dialog or process starts.
		if (PlaybackClock.getTimeline().getEntries().size() == 0) {
			MessageDialogs.showMessage(ButtonStrings.emptyTimelineMessage);
			return;
		}

		Mp4CcOptionsDialog optionsDialog = new Mp4CcOptionsDialog();
		optionsDialog.setVisible(true);

		if (optionsDialog.getResult() != JOptionPane.OK_OPTION)
			return;

		// A failed ffmpeg check ends this job with its failure message; the log holds the reason.
		if (!FfmpegPaths.verify(false)) {
			MessageDialogs.showError(UiStrings.ccMuxFailed);
			return;
		}

		ProcessLogger.begin();

		FfmpegPaths.configure(false);
		FfmpegPaths.writeCaptions();
		OutputFiles.prepare();

		// Progress Dialog
		this.progressDialog = new ProgressDialog(UiStrings.ccMuxProgressTitle);
		this.progressDialog.setProgress(0);
		this.progressDialog.setVisible(true);
		this.progressDialog.getBarComponent().addMouseListener(new Mp4CcCancelListener(this));

		// Start counter
		final long startTime = System.currentTimeMillis();

		// Create directory structure if necessary
		File outFile = new File(this.outputPath);
		File parentFile = outFile.getParentFile();
		if (!parentFile.exists())
			parentFile.mkdirs();

		LogBuffer.appendLine(UiStrings.ccMuxStartLog);

		// FFMPEG Call
		ArrayList<String> args = new ArrayList<String>();
		args.add(FfmpegPaths.getFfmpeg());	// Location of FFMPEG

		// Input
		args.add("-i");
		args.add(this.inputFile.getAbsolutePath());

		// Second input file
		args.add("-i");
		args.add(FfmpegPaths.getCaptionFile().getAbsolutePath());

		// Strip all old metadata
		args.add("-map_metadata");
		args.add("-1");

		// Extra Arguments
		args.addAll(optionsDialog.getExtraArgs());

		// Filter
		if (optionsDialog.isFilterDisabled() == false) {
			args.add("-filter_complex");
			args.add(Transcoder.buildFilterChain());
		}

		// Metadata
		args.add("-metadata");
		args.add("description=Transcoded by Daltanix Pro 2.4");

		// Start file immediately
		args.add("-movflags");
		args.add("+faststart");

		// File Type
		args.add("-f");
		args.add("mp4");

		// Timeline
		Transcoder.addTimeRange(args);

		// Fallback
		args.add("-max_muxing_queue_size");
		args.add("1024");
		// -y overwrites an existing output without the prompt that would otherwise wait on stdin.
		args.add("-y");

		// Output
		args.add(this.outputPath + ".cc.mp4");

		// Start FFMPEG and read line by line
		try {
			ProcessBuilder pb = new ProcessBuilder(args);
			// ffmpeg writes progress and its summary to stderr. Merging it lets one reader see
			// both and stops the stderr pipe from filling and blocking the process.
			pb.redirectErrorStream(true);
			this.ffmpegProcess = pb.start();
			this.ffmpegStdin = new OutputStreamWriter(ffmpegProcess.getOutputStream(), "UTF-8");
			InputStreamReader ffmpegStream = new InputStreamReader(ffmpegProcess.getInputStream(), "UTF-8");
			BufferedReader ffmpegOutput = new BufferedReader(ffmpegStream);

			String line;
			long currentTime;
			long totalTime = AppContext.getInstance().getMedia().getDurationMs();

			// The flag is checked once per line, so an Alt-click cancel acts at the next output
			// line. End of stream means ffmpeg has exited.
			while (!this.cancelRequested && (line = ffmpegOutput.readLine()) != null) {
				System.out.println(line);

				// Calculate Progress
				if (totalTime != -1 && line.contains("time=") == true) {
					// A duration of -1 skips progress. The text between "time=" and "bitrate=" is
					// trimmed and its first character dropped before parsing.
					String time = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1);
					currentTime = FrameRates.parseTime(time, 200, 0f);
					// Percent of the duration, e.g. 30000 of 120000 gives 25.
					this.progressDialog.setProgress(Math.round(((float) currentTime / (float) totalTime) * 100f));
				}

				// Detect successful completion
				if (line.contains("global headers") && line.contains("muxing overhead")) {
					// ffmpeg's closing summary line holds both phrases, so seeing it marks the
					// output as complete.
					LogBuffer.appendLine(UiStrings.ccMuxSucceeded);
					this.headersFound = true;
				}
			}

			// Ends ffmpeg if the loop left on the cancel flag while it was still running.
			this.ffmpegProcess.destroy();
			ffmpegOutput.close();
			this.ffmpegStdin.close();
		} catch (IOException ioe) {
			// ffmpeg did not start or its output could not be read: it is ended, and the job
			// shows its failure and closes its dialog below.
			if (this.ffmpegProcess != null) {
				this.ffmpegProcess.destroy();
			}
		}

		// Stop counter & calculate runtime
		final long endTime = System.currentTimeMillis();
		System.out.println(String.format(UiStrings.ccMuxElapsedFormat, (endTime - startTime)));

		// Generation success depends on appearance of "global headers" and "muxing overhead" strings
		if (this.headersFound) {
			this.progressDialog.setTitle(UiStrings.ccMuxSucceeded);

			AppUtils.notifyJobFinished();
			// Receives the path without the ".cc.mp4" suffix.
			AppUtils.showOutputFolder(this.outputPath);
		} else {
			this.progressDialog.setTitle(UiStrings.ccMuxFailed);
		}

		System.out.println("[FFMPEG] mp4 cc mux terminated");

		try {
			// Keeps the final title visible for a second before the dialog closes.
			sleep(1000);
		} catch (InterruptedException ie) {
			// Ignore this
		}

		// Clean-up
		new DialogCloser(this.progressDialog).start();
	}
}
