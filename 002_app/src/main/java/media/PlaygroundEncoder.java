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
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import diagnostics.ProcessLogger;
import text.UiStrings;
import log.LogBuffer;
import util.AppUtils;
import org.daltanix.main.AppContext;
import timeline.PlaybackClock;

/**
 * A quick check render of the loaded media: 30 s from the playhead (or the in/out range when one
 * is set), 640 px wide, fast low-quality H.264, subtitles burned in like Transcoder.
 */
public final class PlaygroundEncoder extends Thread {

	/** Length of the check render from the playhead, in ms. */
	private static final long PLAY_LENGTH = 30000;

	private File inputFile;
	private String outputBase;
	private boolean success;
	private Process process;
	private ProgressDialog progressDialog;
	private boolean cancelRequested;
	private OutputStreamWriter stdinWriter;

	public PlaygroundEncoder(String outputBase) {
		this.setDaemon(true);
		this.inputFile = AppContext.getInstance().getMedia().getFile();
		this.outputBase = outputBase;
		this.success = false;
		this.cancelRequested = false;
	}

	public final void run() {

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
		args.add("-vcodec"); args.add("libx264");
		args.add("-preset"); args.add("ultrafast");
		args.add("-crf"); args.add("28");
		args.add("-acodec"); args.add("aac");
		args.add("-ab"); args.add("128k");
		args.add("-filter_complex"); args.add(Transcoder.buildFilterChain() + ",scale=640:-2");
		args.add("-metadata"); args.add("description=Transcoded by Daltanix Pro 2.4");
		args.add("-f"); args.add("mp4");
		args.add("-movflags"); args.add("+faststart");
		// After the input, so the subtitles keep the media's times.
		long clipLength = -1;
		if (AppContext.getInstance().getRangeStart() != -1 || AppContext.getInstance().getRangeEnd() != -1) {
			Transcoder.addTimeRange(args);
			if (AppContext.getInstance().getRangeEnd() != -1) {
				clipLength = AppContext.getInstance().getRangeEnd() - Math.max(AppContext.getInstance().getRangeStart(), 0);
			}
		} else {
			args.add("-ss"); args.add(FrameRates.formatTime(PlaybackClock.getInstance().getPosition(), 500, 0.0F));
			args.add("-t"); args.add(FrameRates.formatTime(PLAY_LENGTH, 500, 0.0F));
			clipLength = PLAY_LENGTH;
		}
		args.add("-max_muxing_queue_size"); args.add("1024");
		args.add("-y"); args.add(outputBase + ".playground.mp4");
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

		System.out.println("[FFMPEG] playground render terminated");
		try {
			sleep(500);
		} catch (InterruptedException ie) {
		}
		new DialogCloser(progressDialog).start();
	}

}
