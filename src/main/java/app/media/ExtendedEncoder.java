package app.media;

import app.export.MessageDialogs;
import app.export.ProgressDialog;
import timing.FrameRates;
import dialogs.ExtendedOptionsDialog;
import util.AppUtils;
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import output.OutputFiles;
import diagnostics.ProcessLogger;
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
 * Runs an ffmpeg transcode whose format, extra arguments and output name come from the options
 * dialog.
 */
public final class ExtendedEncoder extends Thread {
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
	 * @param inputFile  Input File
	 * @param outputPath Output File Path
	 */
	public ExtendedEncoder(File inputFile, String outputPath) {
		// A daemon thread, so a running job never keeps the JVM alive at exit.
		this.setDaemon(true);

		this.inputFile = inputFile;
		this.outputPath = outputPath;

		headersFound = false;
		cancelRequested = false;
	}

	@Override
	public final void run() {
		ExtendedOptionsDialog optionsDialog = new ExtendedOptionsDialog();
		optionsDialog.setVisible(true);

		if (optionsDialog.getResult() != JOptionPane.OK_OPTION)
			return;

		// A failed ffmpeg check ends this job with its failure message; the log holds the reason.
		if (!FfmpegPaths.verify(false)) {
			MessageDialogs.showError(UiStrings.transcodeFailed);
			return;
		}

		ProcessLogger.begin();

		// Regenerate output directories
		OutputFiles.reset();
		OutputFiles.createDirectories();

		// Progress Dialog
		progressDialog = new ProgressDialog(UiStrings.transcodeProgressTitle);
		progressDialog.setProgress(0);
		progressDialog.setVisible(true);
		progressDialog.getBarComponent().addMouseListener(new ExtendedCancelListener(this));

		// Start counter
		final long startTime = System.currentTimeMillis();

		// Create directory structure if necessary
		File outFile = new File(outputPath);
		File parentFile = outFile.getParentFile();

		if (!parentFile.exists())
			parentFile.mkdirs();

		LogBuffer.appendLine(UiStrings.transcodeStartLog);

		// FFMPEG Call
		ArrayList<String> args = new ArrayList<String>();

		// Location of FFMPEG
		args.add(FfmpegPaths.getFfmpeg());	// Location of FFMPEG

		// Input
		args.add("-i");
		args.add(this.inputFile.getAbsolutePath());

		// Strip all old metadata
		args.add("-map_metadata");
		args.add("-1");

		// Extra Arguments
		args.addAll(optionsDialog.getExtraArgs());

		// Apply Filter Chain
		if (optionsDialog.isFilterDisabled() == false) {
			// Extra arguments follow the input, so ffmpeg takes them as output options. With the
			// filter disabled, no -filter_complex is passed.
			args.add("-filter_complex");
			args.add(Transcoder.buildFilterChain());
		}

		// Format
		args.add("-f");
		args.add(optionsDialog.getFormat());

		// Metadata
		args.add("-metadata");
		args.add("description=Transcoded by Daltanix Pro 2.4");

		// Start file immediately
		args.add("-movflags");
		args.add("+faststart");

		// Time Range
		Transcoder.addTimeRange(args);

		// Fallback
		args.add("-max_muxing_queue_size");
		args.add("1024");
		// -y overwrites an existing output without the prompt that would otherwise wait on stdin.
		args.add("-y");

		// Output
		args.add(optionsDialog.getOutputName(outputPath));

		// Start FFMPEG and read line by line
		try {
			ProcessBuilder pb = new ProcessBuilder(args);
			// Merging stderr lets one reader see ffmpeg's progress and summary and keeps that pipe
			// from filling.
			pb.redirectErrorStream(true);
			ffmpegProcess = pb.start();
			ffmpegStdin = new OutputStreamWriter(ffmpegProcess.getOutputStream(), "UTF-8");
			InputStreamReader ffmpegStream = new InputStreamReader(ffmpegProcess.getInputStream(), "UTF-8");
			BufferedReader ffmpegOutput = new BufferedReader(ffmpegStream);

			String line;
			long currentTime;
			long totalTime = AppContext.getInstance().getMedia().getDurationMs();

			// The cancel flag is checked once per line; end of stream means ffmpeg has exited.
			while (!cancelRequested && (line = ffmpegOutput.readLine()) != null) {
				System.out.println(line);

				// Calculate Progress
				if (totalTime != -1 && line.contains("time=") == true) {
					// A duration of -1 skips progress. The text between "time=" and "bitrate=" is
					// trimmed and its first character dropped.
					String time = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1);
					currentTime = FrameRates.parseTime(time, 200, 0f);
					progressDialog.setTitle(UiStrings.transcodingTitle);
					// Percent of the duration, e.g. 30000 of 120000 gives 25.
					progressDialog.setProgress(Math.round(((float) currentTime / (float) totalTime) * 100f));
				}

				// Detect successful completion
				if (line.contains("global headers") && line.contains("muxing overhead")) {
					LogBuffer.appendLine(UiStrings.transcodeSucceeded);
					// ffmpeg's closing summary line holds both phrases.
					headersFound = true;
				}
			}

			// Ends ffmpeg if the loop left on the cancel flag.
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
			// Receives outputPath as given, while the written file name comes from getOutputName.
			AppUtils.showOutputFolder(outputPath);
		} else {
			progressDialog.setTitle(UiStrings.transcodeFailed);
		}

		System.out.println("[FFMPEG] extended transcode terminated");

		try {
			sleep(1000);
		} catch (InterruptedException ie) {
			// Ignore this
		}

		// Clean-up
		new DialogCloser(progressDialog).start();
	}
}
