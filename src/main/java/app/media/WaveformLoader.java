/*
 * Builds the waveform image for a media file on a daemon thread. ffmpeg first decodes the audio to
 * a 6 kHz unsigned 8-bit mono WAV at a temp path, while its console output drives a task board
 * entry. Only when ffmpeg prints its closing summary is the WAV read through AudioSampleSource,
 * downsampled, rendered and stored in the WaveformCache. A timeline refresh then follows after a
 * short pause. WaveformCancelListener shares the cancelled flag and process so it can stop the
 * extraction; the task entry is removed at the end.
 */
package app.media;

import app.export.MessageDialogs;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import ui.TaskStatusBoard;
import util.AppUtils;
import util.DelayedTimelineRefresh;
import ffmpeg.FfmpegPaths;
import text.ErrorStrings;
import text.UiStrings;
import waveform.WaveformCache;
import audio.AudioSampleSource;
import sampling.DownsampledSource;
import render.WaveformRenderer;
import log.LogBuffer;
import config.AppSettings;
import org.daltanix.main.AppContext;
import timing.FrameRates;

public final class WaveformLoader extends Thread {


    private File inputFile;

    /**
     * Path built once from the name "tempaudio.wav"; with "-y" each run overwrites the previous
     * file.
     */
    private String tempWavPath;


    /**
     * Written by WaveformCancelListener on the event thread; volatile so the read loop sees it.
     */
    volatile boolean cancelled;
    /**
     * Package-visible so WaveformCancelListener can destroy it.
     */
    Process process;
    /**
     * Becomes true only when ffmpeg prints its closing size summary.
     */
    private boolean ready;

    public WaveformLoader(File movieFile) {
        setDaemon(true);
        this.inputFile = movieFile;
        this.tempWavPath = AppUtils.getTempFile(null, "tempaudio.wav");
        this.ready = false;
        this.cancelled = false;
    }

    public final void run() {
        if ((AppContext.getInstance().getCurrentMedia()==null)
                ||!AppContext.getInstance().getCurrentMedia().isValid()) {
            MessageDialogs.showError(ErrorStrings.errorNoMedia);
            return;
        }
        // The cache is cleared even if this run later fails or is cancelled.
        WaveformCache.getInstance().reset();


        WaveformCancelListener listener = new WaveformCancelListener(this);
        String pgid = TaskStatusBoard.createTask(UiStrings.extractingAudio, true, listener);

        LogBuffer.appendLine(UiStrings.extractingAudio);

        ProcessBuilder pb =
                new ProcessBuilder(
                        FfmpegPaths.ffmpegPath(),
                        "-i", this.inputFile.getAbsolutePath(),
                        "-vn", "-sn", "-dn", "-map_metadata", "-1", "-acodec", "pcm_u8", "-ac", "1", "-ar", "6000","-af", "volume="+AppSettings.getInstance().getVolume(), "-flags", "+bitexact", "-y",
                        this.tempWavPath
                );


        // ffmpeg's Duration and time= lines go to stderr; merging them lets one reader parse them
        // and keeps the pipe from filling.
        pb.redirectErrorStream(true);


        try {
            this.process = pb.start();



            InputStreamReader isr = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader in = new BufferedReader(isr);
            String line;
            long duration = -1;
            while (!cancelled&&(line = in.readLine()) != null) {

                if (line.contains("Duration:")) {
                    String t = line.substring(line.indexOf("Duration:") + 9, line.indexOf(","));
                    duration = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);
                }

                if (duration!=-1 && line.contains("time=")) {
                    String t = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate="));
                    long pos = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);
                    // Rounds to the nearest percent, e.g. pos 45 of duration 60 gives 75.
                    TaskStatusBoard.setProgress(pgid, Math.round((float)pos/(float)duration*100));
                }

                if (line.contains("global headers")&&line.contains("muxing overhead")) {
                    LogBuffer.appendLine(UiStrings.ffmpegMuxed);
                    this.ready = true;
                }
            }

            process.waitFor();
        } catch (Exception e) {}

        if (ready) {
            TaskStatusBoard.setText(pgid, UiStrings.buildingWaveform);
            // Rendering cannot be cancelled: the listener is dropped before building starts.
            TaskStatusBoard.setCancelListener(pgid, null);
            TaskStatusBoard.setProgress(pgid, -1);
            TaskStatusBoard.setState(pgid, 1);
            final AudioSampleSource source = new AudioSampleSource(this.tempWavPath);


            long time1 = System.currentTimeMillis();
            int downsample = 8;

            DownsampledSource view = new DownsampledSource(source, 512, downsample);
            WaveformRenderer renderer = new WaveformRenderer();
            BufferedImage image = renderer.render(view);

            WaveformCache.getInstance().setImage(image);

            long time2 = System.currentTimeMillis();
            System.out.println(String.format(UiStrings.waveformElapsed, (time2 - time1)));
            try {
                sleep(100);
            } catch (InterruptedException e) {}

            DelayedTimelineRefresh da = new DelayedTimelineRefresh(5);
            da.start();
        }
        // Removes the entry whether or not a waveform was built.
        TaskStatusBoard.remove(pgid);
    }
}
