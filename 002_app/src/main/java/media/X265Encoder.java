package media;

import app.export.ProgressDialog;
import app.media.Transcoder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import timing.FrameRates;
import output.OutputFiles;
import dialog.TranscodeOptionsDialog;
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import diagnostics.ProcessLogger;
import text.UiStrings;
import log.LogBuffer;
import util.AppUtils;

/**
 * Re-encodes to HEVC (x265)/AAC MP4 with the subtitles burned in, like Transcoder; the preset and
 * CRF or bitrate come from the same options dialog.
 */
public final class X265Encoder extends Thread {

	private File inputFile;
	private String outputBase;
	private boolean success;
	private Process process;
	private ProgressDialog progressDialog;
	private boolean cancelRequested;
	private OutputStreamWriter stdinWriter;

	public X265Encoder(File inputFile, String outputBase) {
		this.setDaemon(true);
		this.inputFile = inputFile;
		this.outputBase = outputBase;
		this.success = false;
		this.cancelRequested = false;
	}

	public final void run() {

		final TranscodeOptionsDialog dialog = new TranscodeOptionsDialog();
		dialog.setVisible(true);
		if (dialog.getResult() != JOptionPane.OK_OPTION) {
			return;
		}
		ProcessLogger.begin();
		OutputFiles.prepare();
		OutputFiles.export();

		this.progressDialog = new ProgressDialog(UiStrings.transcodeTitle);
		progressDialog.setProgress(0);
		progressDialog.setVisible(true);
		progressDialog.getBarComponent().addMouseListener(new MouseAdapter() {
			/** Alt-click stops at once; a plain click asks, then sends q so ffmpeg closes the file. */
			public void mouseClicked(MouseEvent e) {
				if (e.isAltDown()) {
					cancelRequested = true;
					return;
				}
				if (JOptionPane.showConfirmDialog(progressDialog, UiStrings.transcodeCancelMessage, UiStrings.transcodeCancelTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				try {
					progressDialog.setTitle(UiStrings.transcodeCancelling);
					stdinWriter.write("q");
					stdinWriter.flush();
				} catch (IOException ioex) {
				}
			}
		});

		long startTime = System.currentTimeMillis();

		new File(outputBase).getParentFile().mkdirs();
		LogBuffer.appendLine(UiStrings.transcodeStart);

		ArrayList<String> args = new ArrayList<String>();
		args.add(FfmpegPaths.getFfmpeg());
		args.add("-i"); args.add(inputFile.getAbsolutePath());
		args.add("-map_metadata"); args.add("-1");
		args.add("-pix_fmt"); args.add("yuv420p");
		args.add("-vcodec"); args.add("libx265");
		args.add("-preset"); args.add(dialog.getPreset());
		// A CRF above 51 means the dialog's bitrate was chosen.
		if (dialog.getCrf() <= 51f) {
			args.add("-crf"); args.add(String.valueOf(dialog.getCrf()));
		} else {
			args.add("-b:v"); args.add(dialog.getBitrate() + "k");
		}
		// hvc1 lets Apple players open the HEVC stream.
		args.add("-tag:v"); args.add("hvc1");
		args.add("-acodec"); args.add("aac");
		args.add("-ab"); args.add("192k");
		args.add("-filter_complex"); args.add(Transcoder.buildFilterChain());
		args.add("-metadata"); args.add("description=Transcoded by Daltanix Pro 2.4");
		args.add("-f"); args.add("mp4");
		args.add("-movflags"); args.add("+faststart");
		Transcoder.addTimeRange(args);
		args.add("-max_muxing_queue_size"); args.add("1024");
		args.add("-y"); args.add(outputBase + ".x265.mp4");
		System.err.println(args.toString());

		try {
			ProcessBuilder builder = new ProcessBuilder(args);
			builder.redirectErrorStream(true);
			this.process = builder.start();
			this.stdinWriter = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			long duration = -1;
			while (!this.cancelRequested && (line = bufferedReader.readLine()) != null) {
				System.out.println(line);
				if (line.contains("Duration:")) {
					duration = FrameRates.parseTime(line.substring(line.indexOf("Duration:") + 9, line.indexOf(",")).trim().substring(1), 200, 0.0F);
				}
				if (duration != -1 && line.contains("time=")) {
					long time = FrameRates.parseTime(line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1), 200, 0.0F);
					progressDialog.setTitle(UiStrings.transcodeRunning);
					progressDialog.setProgress(Math.round((float) (time) / (float) (duration) * 100f));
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
			AppUtils.refreshLibrary();
			AppUtils.registerOutput(outputBase);
		} else {
			progressDialog.setTitle(UiStrings.transcodeFailed);
		}

		System.out.println("[FFMPEG] x265 transcode terminated");
		try {
			sleep(500);
		} catch (InterruptedException ie) {
		}
		new DialogCloser(progressDialog).start();
	}

}
