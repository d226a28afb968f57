/*
 * Transcodes a file to H.264/AAC MP4 with ffmpeg on a daemon thread once the user confirms options
 * in a dialog. run prepares and exports output files, opens a progress dialog, and assembles the
 * argument list. It then reads ffmpeg's merged output to drive the progress bar and detect
 * success. progressDialog, cancelRequested and stdinWriter are package-visible for
 * TranscodeCancelListener, which uses them from the event thread; that is why cancelRequested is
 * volatile.
 */
package app.media;

import app.export.ProgressDialog;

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
import org.daltanix.main.AppContext;
import media.WatermarkFile;

public final class Transcoder extends Thread {

	private File inputFile;
	private String outputBase;
	private boolean success;
	private Process process;
	ProgressDialog progressDialog;
	volatile boolean cancelRequested;
	OutputStreamWriter stdinWriter;
	
	public Transcoder(File inputFile, String outputBase) {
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
		// These calls run before the arguments are built, and buildFilterChain takes the subtitle
		// path from OutputFiles.getAssFile.
		OutputFiles.prepare();
		OutputFiles.export();

		this.progressDialog = new ProgressDialog(UiStrings.transcodeTitle);
		progressDialog.setProgress(0);
		progressDialog.setVisible(true);
		progressDialog.getBarComponent().addMouseListener(new TranscodeCancelListener(this));
		
		long startTime = System.currentTimeMillis();
		
		new File(outputBase).getParentFile().mkdirs();
		LogBuffer.appendLine(UiStrings.transcodeStart);
		
		ArrayList args = new ArrayList();
		args.add(FfmpegPaths.getFfmpeg());
		args.add("-i"); args.add(inputFile.getAbsolutePath());
		args.add("-map_metadata"); args.add("-1");
		args.add("-pix_fmt"); args.add("yuv420p");
	    args.add("-vcodec"); args.add("libx264");
	    args.add("-preset"); args.add(dialog.getPreset());
	    String x264opts = "cabac=1:interlaced=0:";
	    // A CRF above 51, outside x264's 0 to 51 range, switches to bitrate mode: a CRF of 23
	    // gives cabac=1:interlaced=0:crf= followed by that value, while 60 uses getBitrate
	    // instead.
	    if (dialog.getCrf() <= 51f) {
	    	x264opts += ("crf=" + dialog.getCrf());
	    } else {
	    	x264opts += ("bitrate=" + dialog.getBitrate());
	    }
	    args.add("-x264opts"); args.add(x264opts);
	    args.add("-acodec"); args.add("aac");
	    args.add("-ab"); args.add("128k");
	    args.add("-filter_complex"); args.add(buildFilterChain());
	    args.add("-metadata"); args.add("description=Transcoded by Daltanix Pro 2.4");
	    args.add("-f"); args.add("mp4");
	    args.add("-movflags"); args.add("+faststart");
		// These options come after the input, so they apply to the output and ffmpeg cuts while
		// encoding.
		addTimeRange(args);
	    args.add("-max_muxing_queue_size"); args.add("1024");
	    args.add("-y"); args.add(outputBase + ".mp4");
		System.err.println(args.toString());
		
	    try {
			ProcessBuilder builder = new ProcessBuilder(args);
			builder.redirectErrorStream(true);
			this.process = builder.start();
			this.stdinWriter = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
			InputStreamReader reader = new InputStreamReader(process.getInputStream(), "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(reader);
			String line;
			long duration = -1;
			// The flag is checked only between lines, so a cancel takes effect once the next line
			// arrives; destroy below then ends ffmpeg.
			while (!this.cancelRequested && (line = bufferedReader.readLine()) != null) {
				System.out.println(line);
				if (line.contains("Duration:")) {
					// For "  Duration: 00:01:30.50, start: 0.0", the text up to the first comma is
					// trimmed to 00:01:30.50 and its first character is dropped before parseTime.
					duration = FrameRates.parseTime(line.substring(line.indexOf("Duration:") + 9, line.indexOf(",")).trim().substring(1), 200, 0.0F);
				}
				if (duration != -1 && line.contains("time=")) {
					// Progress is computed only once a duration is known, as time over duration,
					// e.g. 45000 of 90000 gives 50.
					long time = FrameRates.parseTime(line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1), 200, 0.0F);
					progressDialog.setTitle(UiStrings.transcodeRunning);
					progressDialog.setProgress(Math.round((float)(time)/(float)(duration)*100f));
				}
				if (line.contains("global headers") && line.contains("muxing overhead")) {
					LogBuffer.appendLine(UiStrings.transcodeDone);
					success = true;
				}
			}
			process.destroy();
			bufferedReader.close();
			this.stdinWriter.close();
		} catch (IOException ex) {
			// ffmpeg did not start or its output could not be read: it is ended, and the job
			// shows its failure and closes its dialog below.
			if (this.process != null) {
				this.process.destroy();
			}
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
		
		this.cleanUp();
		
	}

	private void cleanUp() {
		System.out.println("[FFMPEG] transcode terminated");
		try {
			// The final title stays visible for half a second before DialogCloser takes the
			// dialog; an interrupt only shortens the wait.
			sleep(500);
		} catch (InterruptedException ie) {
		}
		new DialogCloser(progressDialog).start();
	}
	
	/**
	 * Appends -ss/-t from the app range, where -1 means unset. A start of 10000 with an end of
	 * 25000 gives -ss for 10000 and -t for 15000, and an end alone gives -t for the end itself.
	 */
	public static void addTimeRange(final ArrayList args) {
		if (AppContext.getInstance().getRangeStart() != -1) {
			args.add("-ss");
			args.add(FrameRates.formatTime(AppContext.getInstance().getRangeStart(), 500, 0.0F));
			if (AppContext.getInstance().getRangeEnd() != -1) {
				args.add("-t");
				args.add(FrameRates.formatTime(AppContext.getInstance().getRangeEnd() - AppContext.getInstance().getRangeStart(), 500, 0.0F));
			}
		} else if (AppContext.getInstance().getRangeEnd() != -1) {
			args.add("-t");
			args.add(FrameRates.formatTime(AppContext.getInstance().getRangeEnd(), 500, 0.0F));
		}
	}
	
	/**
	 * Builds one filter string in this order: optional yadif, the first delogo area if visible,
	 * the ASS subtitles, and, when the watermark is enabled, the watermark file overlaid on the
	 * labelled subtitle output, e.g. yadif,delogo=...,ass='...' [subtitle];movie='...'
	 * [watermark];[subtitle][watermark] overlay.
	 */
	public static String buildFilterChain() {
		StringBuilder sb = new StringBuilder();
		if (AppContext.getInstance().getMedia().isInterlaced()) {
			sb.append("yadif").append(',');
		}
		if (!AppContext.getInstance().getDelogoAreas().isEmpty() && AppContext.getInstance().getDelogoAreas().get(0).isVisible()) {
			sb.append(AppContext.getInstance().getDelogoAreas().get(0).toFilterString()).append(',');
		}
		sb.append("ass='");
		sb.append(FfmpegPaths.escapeFilterPath(OutputFiles.getAssFile().getAbsolutePath()));
		sb.append("'");
		if (AppContext.getInstance().getWatermark() != null && AppContext.getInstance().getWatermark().isEnabled()) {
			AppContext.getInstance().getWatermark().refresh();
			sb.append(" [subtitle];movie='");
			sb.append(FfmpegPaths.escapeFilterPath(WatermarkFile.getFile(true).getAbsolutePath()));
			sb.append("' [watermark];[subtitle][watermark] overlay");
		}
		return sb.toString();
	}
	
}
