/*
 * Exports a clip of the current video as an animated GIF using two ffmpeg runs on a daemon thread.
 * The first run writes a palette image to a temp file, and the second maps the clip onto that
 * palette. A status entry tracks the job from after the two early checks to the end of run. The
 * optional latch is counted down once on each normal return path, so a caller can wait for the
 * export whether it succeeded, failed or was declined.
 */
package app.media;

import app.export.TimeSpan;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;

import javax.swing.JOptionPane;

import timing.FrameRates;
import ffmpeg.FfmpegPaths;
import text.UiStrings;
import util.AppUtils;
import ui.TaskStatusBoard;
import org.daltanix.main.AppContext;
import settings.Settings;

public final class GifExporter extends Thread {

	private String paletteFile;
	private File outputFile;
	private TimeSpan clip;
	private CountDownLatch latch;
	private boolean success;
	private Process process;
	
	public GifExporter(TimeSpan clip, CountDownLatch latch) {
		
		this.setDaemon(true);
		
		this.clip = clip;
		this.latch = latch;
		this.success = false;
		
	}
	
	public final void run() {
		
		if (AppContext.getInstance().getMedia() == null || !AppContext.getInstance().getMedia().hasVideo()) {
			if (latch != null) {
				latch.countDown();
			}
			return;
		}
		
		// Clips longer than 20000 ms (20 s) need confirmation. Declining ends the thread before
		// any status entry exists, releasing the latch as above.
		if (clip.end - clip.start > 20000) {
			if (JOptionPane.showConfirmDialog(null, UiStrings.gifLongClipMessage, UiStrings.gifLongClipTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				if (latch != null) {
					latch.countDown();
				}
				return;
			}
		}
		
		// The output is named after the clip start, e.g. a clip from 5000 gives Gif-5000.gif in
		// the _Snapshots directory derived from the media path; mkdirs creates that directory when
		// needed.
		this.paletteFile = AppUtils.getTempFile(null, "palette.png");
		this.outputFile = new File(AppUtils.suffixedDirectory(AppContext.getInstance().getMedia().getPath(), "_Snapshots"), "Gif-" + clip.start + ".gif");
		this.outputFile.getParentFile().mkdirs();
		
		String smid;
		TaskStatusBoard.setState(smid = TaskStatusBoard.createTask(UiStrings.gifGenerating, false, null), 3);
		
		int w = AppContext.getInstance().getMedia().getWidth();
		// Width is capped at 800 pixels, e.g. 1920 becomes 800 while 640 stays, and scale=w:-2
		// then keeps the aspect ratio with an even height.
		if (w > 800) {
			w = 800;
		}
		
		//第一遍: 生成调色板
		ProcessBuilder paletteBuilder = new ProcessBuilder(
				FfmpegPaths.getFfmpeg(), 
				"-ss", FrameRates.formatTime(clip.start, 500, 0.0F), 
				"-t", FrameRates.formatTime(clip.end - clip.start, 500, 0.0F), 
				"-i", AppContext.getInstance().getMedia().getPath(), 
				"-an", "-sn", "-dn", 
				"-vf", "yadif=deint=1,fps=10,scale=" + w + ":-2:flags=lanczos,palettegen=stats_mode=diff", 
				"-y", paletteFile).redirectErrorStream(true);
		
		// Stays -999 if the first run cannot start or its wait fails, which skips the second pass.
		int paletteResult = -999;
		
		try {
			this.process = paletteBuilder.start();
			InputStreamReader reader = new InputStreamReader(this.process.getInputStream(), "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(reader);
			String line;
			// Reading the merged output to its end stops ffmpeg from blocking on a full pipe
			// before waitFor.
			while ((line = bufferedReader.readLine()) != null) {
				if (Settings.isLogDetail()) {
					System.out.println(line);
				}
			}
			paletteResult = this.process.waitFor();
		} catch (Exception ex) {
			TaskStatusBoard.setFailed(smid, true);
		}
		
		if (paletteResult == 0) {
			
			//第二遍: 使用调色板生成GIF
			ProcessBuilder builder = new ProcessBuilder(
					FfmpegPaths.getFfmpeg(), 
					"-ss", FrameRates.formatTime(clip.start, 500, 0.0F), 
					"-t", FrameRates.formatTime(clip.end - clip.start, 500, 0.0F), 
					"-i", AppContext.getInstance().getMedia().getPath(), 
					"-i", paletteFile, 
					"-an", "-sn", "-dn", 
					"-filter_complex", "yadif=deint=1,fps=10,scale=" + w + ":-2:flags=lanczos[x];[x][1:v]paletteuse", 
					"-loop", "0", 
					"-y", outputFile.getAbsolutePath()).redirectErrorStream(true);
			
			try {
				this.process = builder.start();
				InputStreamReader reader = new InputStreamReader(this.process.getInputStream(), "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(reader);
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					if (Settings.isLogDetail()) {
						System.out.println(line);
					}
					// Success comes only from ffmpeg's final summary line, not from the exit code.
					if (line.contains("global headers") && line.contains("muxing overhead")) {
						success = true;
					}
				}
				this.process.waitFor();
			} catch (Exception ex) {
				TaskStatusBoard.setFailed(smid, true);
			}
			
		}
		
		if (this.success) {
			
			if (latch != null) {
				latch.countDown();
			}
			
			TaskStatusBoard.finish(smid, UiStrings.gifDone);
			AppUtils.notifyJobFinished();
			AppUtils.showOutputFolder(outputFile);
			
		} else {

			TaskStatusBoard.setFailed(smid, true);
			// A waiting caller is released on failure too.
			if (latch != null) {
				latch.countDown();
			}
			
		}
		
		TaskStatusBoard.remove(smid);
		
	}
	
}
