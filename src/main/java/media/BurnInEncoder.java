package media;

import app.export.ProgressDialog;
import app.media.Transcoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;


import timing.FrameRates;
import output.OutputFiles;
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import diagnostics.ProcessLogger;
import text.UiStrings;
import log.LogBuffer;
import util.AppUtils;

/**
 * The run of the encoders of this package, built like Transcoder: optional options dialog, a
 * progress dialog whose click cancels, ffmpeg with the subtitles burned in, and the result title.
 * A subclass supplies its codec options, and may change the filter chain and the time range.
 */
abstract class BurnInEncoder extends Thread {

	private final File inputFile;
	private final String outputBase;
	private final String outputSuffix;
	private final String format;
	private final String jobName;
	private boolean success;
	private Process process;
	ProgressDialog progressDialog;
	volatile boolean cancelRequested;
	OutputStreamWriter stdinWriter;

	/** Writes outputBase + outputSuffix in the ffmpeg format given; jobName goes to the log. */
	BurnInEncoder(File inputFile, String outputBase, String outputSuffix, String format, String jobName) {
		this.setDaemon(true);
		this.inputFile = inputFile;
		this.outputBase = outputBase;
		this.outputSuffix = outputSuffix;
		this.format = format;
		this.jobName = jobName;
		this.success = false;
		this.cancelRequested = false;
	}

	/** Asks for the options; false ends the job before anything starts. */
	boolean askOptions() {
		return true;
	}

	/** Adds the video and audio codec options. */
	abstract void addCodecArgs(ArrayList<String> args);

	/** The -filter_complex chain: the subtitles burned in. */
	String filterChain() {
		return Transcoder.buildFilterChain();
	}

	/** Adds the range after the input; returns the clip length in ms, or -1 for the media's duration. */
	long addRange(ArrayList<String> args) {
		Transcoder.addTimeRange(args);
		return -1;
	}

	public final void run() {

		if (!askOptions()) {
			return;
		}
		ProcessLogger.begin();
		OutputFiles.prepare();
		OutputFiles.export();

		this.progressDialog = new ProgressDialog(UiStrings.transcodeTitle);
		progressDialog.setProgress(0);
		progressDialog.setVisible(true);
		progressDialog.getBarComponent().addMouseListener(new BurnInCancelListener(this));

		long startTime = System.currentTimeMillis();

		new File(outputBase).getParentFile().mkdirs();
		LogBuffer.appendLine(UiStrings.transcodeStart);

		ArrayList<String> args = new ArrayList<String>();
		args.add(FfmpegPaths.getFfmpeg());
		args.add("-i"); args.add(inputFile.getAbsolutePath());
		args.add("-map_metadata"); args.add("-1");
		addCodecArgs(args);
		args.add("-filter_complex"); args.add(filterChain());
		args.add("-metadata"); args.add("description=Transcoded by Daltanix Pro 2.4");
		args.add("-f"); args.add(format);
		args.add("-movflags"); args.add("+faststart");
		// After the input, so the subtitles keep the media's times.
		long clipLength = addRange(args);
		args.add("-max_muxing_queue_size"); args.add("1024");
		args.add("-y"); args.add(outputBase + outputSuffix);
		System.err.println(args.toString());

		try {
			ProcessBuilder builder = new ProcessBuilder(args);
			builder.redirectErrorStream(true);
			this.process = builder.start();
			this.stdinWriter = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			// The progress runs over the clip, or over the media when the clip length is open.
			long duration = clipLength;
			while (!this.cancelRequested && (line = bufferedReader.readLine()) != null) {
				System.out.println(line);
				if (line.contains("Duration:") && clipLength == -1) {
					duration = FrameRates.parseTime(line.substring(line.indexOf("Duration:") + 9, line.indexOf(",")).trim().substring(1), 200, 0.0F);
				}
				if (duration != -1 && line.contains("time=")) {
					long time = FrameRates.parseTime(line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1), 200, 0.0F);
					progressDialog.setTitle(UiStrings.transcodeRunning);
					progressDialog.setProgress(Math.round((float) time / duration * 100f));
				}
				// Success comes from ffmpeg's closing summary line.
				if (line.contains("global headers") && line.contains("muxing overhead")) {
					LogBuffer.appendLine(UiStrings.transcodeDone);
					success = true;
				}
			}
			process.destroy();
		} catch (IOException ex) {
			// ffmpeg did not start; the job ends as failed.
			LogBuffer.appendLine(ex.toString());
		}

		long time = System.currentTimeMillis() - startTime;
		System.out.println(String.format(UiStrings.transcodeTimeCost, time));

		if (success) {
			progressDialog.setTitle(UiStrings.transcodeDone);
			AppUtils.notifyJobFinished();
			AppUtils.showOutputFolder(outputBase);
		} else {
			progressDialog.setTitle(UiStrings.transcodeFailed);
		}

		System.out.println("[FFMPEG] " + jobName + " terminated");
		try {
			sleep(500);
		} catch (InterruptedException ie) {
		}
		new DialogCloser(progressDialog).start();
	}

}
