package app.media;

import app.export.MessageDialogs;
import app.export.ProgressDialog;
import timing.FrameRates;
import dialogs.DnxhdOptionsDialog;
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
 * Transcodes the input to DNxHD in a MOV on its own thread. The cancel listener uses the
 * package-private fields.
 */
public final class DnxhdEncoder extends Thread {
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
	public DnxhdEncoder(File inputFile, String outputPath) {
		// A daemon thread, so a running job never keeps the JVM alive at exit.
		this.setDaemon(true);

		this.inputFile = inputFile;
		this.outputPath = outputPath;
		this.headersFound = false;
		this.cancelRequested = false;
	}

	@Override
	public final void run() {
		DnxhdOptionsDialog optionsDialog = new DnxhdOptionsDialog();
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
		this.progressDialog = new ProgressDialog(UiStrings.transcodeProgressTitle);
		this.progressDialog.setProgress(0);
		this.progressDialog.setVisible(true);
		this.progressDialog.getBarComponent().addMouseListener(new DnxhdCancelListener(this));

		// Start counter
		final long startTime = System.currentTimeMillis();

		// Create directory structure if necessary
		File outFile = new File(this.outputPath);
		File parentFile = outFile.getParentFile();
		if (!parentFile.exists())
			parentFile.mkdirs();

		LogBuffer.appendLine(UiStrings.transcodeStartLog);

		// FFMPEG Call
		ArrayList<String> args = new ArrayList<String>();
		args.add(FfmpegPaths.getFfmpeg()); // Location of FFMPEG

		// Input
		args.add("-i");
		args.add(this.inputFile.getAbsolutePath());

		// Strip all old metadata
		args.add("-map_metadata");
		args.add("-1");

		// Codec
		args.add("-vcodec");
		args.add("dnxhd");

		// Codec Profile
		args.add("-profile:v");
		// The profile comes from a static call on the dialog class, not the instance.
		args.add(DnxhdOptionsDialog.getProfile());

		// Video Bitrate
		args.add("-vb");
		args.add(optionsDialog.getBitrate());

		// PixFmt
		args.add("-pix_fmt");
		args.add(optionsDialog.getPixelFormat());

		// Size
		args.add("-s");
		args.add(optionsDialog.getSize());

		// Frame Rate
		args.add("-r");
		args.add(optionsDialog.getFrameRate());

		// Audio Codec
		args.add("-acodec");
		args.add(optionsDialog.getAudioCodec());

		// Audio Bitrate
		if (optionsDialog.getAudioCodec().equals("aac")) {
			// -ab is passed only for aac; other audio codecs get no bitrate.
			args.add("-ab");
			args.add(optionsDialog.getAudioBitrate());
		}

		// Apply Filter Chain
		args.add("-filter_complex");
		// Always applied; this path has no option to skip the filter.
		args.add(Transcoder.buildFilterChain());

		// Metadata
		args.add("-metadata");
		args.add("description=Transcoded by Daltanix Pro 2.4");

		// Start file immediately
		args.add("-movflags");
		args.add("+faststart");

		// Timeline
		Transcoder.addTimeRange(args);

		// Fallback
		args.add("-max_muxing_queue_size");
		args.add("1024");
		// -y overwrites an existing output without the prompt that would otherwise wait on stdin.
		args.add("-y");

		// Output
		args.add(this.outputPath + ".dnxhd.mov");

		// Start FFMPEG and read line by line
		try {
			ProcessBuilder pb = new ProcessBuilder(args);
			// Merging stderr lets one reader see ffmpeg's progress and summary and keeps that pipe
			// from filling.
			pb.redirectErrorStream(true);
			this.ffmpegProcess = pb.start();
			this.ffmpegStdin = new OutputStreamWriter(ffmpegProcess.getOutputStream(), "UTF-8");
			InputStreamReader ffmpegStream = new InputStreamReader(ffmpegProcess.getInputStream(), "UTF-8");
			BufferedReader ffmpegOutput = new BufferedReader(ffmpegStream);

			String line;
			long currentTime;
			long totalTime = AppContext.getInstance().getMedia().getDurationMs();

			// The cancel flag is checked once per line; end of stream means ffmpeg has exited.
			while (!this.cancelRequested && (line = ffmpegOutput.readLine()) != null) {
				System.out.println(line);

				// Calculate Progress
				if (totalTime != -1 && line.contains("time=") == true) {
					// A duration of -1 skips progress. The text between "time=" and "bitrate=" is
					// trimmed and its first character dropped.
					String time = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1);
					currentTime = FrameRates.parseTime(time, 200, 0f);
					this.progressDialog.setTitle(UiStrings.transcodingTitle);
					// Percent of the duration, e.g. 30000 of 120000 gives 25.
					this.progressDialog.setProgress(Math.round(((float) currentTime / (float) totalTime) * 100f));
				}

				// Detect successful completion
				if (line.contains("global headers") && line.contains("muxing overhead")) {
					// ffmpeg's closing summary line holds both phrases.
					LogBuffer.appendLine(UiStrings.transcodeSucceeded);
					this.headersFound = true;
				}
			}

			// Ends ffmpeg if the loop left on the cancel flag.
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
		System.out.println(String.format(UiStrings.transcodeElapsedFormat, (endTime - startTime)));

		// Generation success depends on appearance of "global headers" and "muxing overhead" strings
		if (this.headersFound) {
			this.progressDialog.setTitle(UiStrings.transcodeSucceeded);

			AppUtils.notifyJobFinished();
			// Receives the path without the ".dnxhd.mov" suffix.
			AppUtils.showOutputFolder(this.outputPath);
		} else {
			this.progressDialog.setTitle(UiStrings.transcodeFailed);
		}

		System.out.println("[FFMPEG] dnxdh transcode terminated");

		try {
			// Keeps the final title visible for a second before closing.
			sleep(1000);
		} catch (InterruptedException ie) {
			// Ignore this
		}

		// Clean-up
		new DialogCloser(this.progressDialog).start();
	}
}
