/*
 * Feeds raw mono audio from the current media into a WaveformReader on a daemon thread. It first
 * cancels any reader a previous run left in the shared static activeExtractor. For media not yet
 * marked as corrected whose path ends with a line of AudioDurationFix.txt, it re-encodes the audio
 * to a throwaway WAV and probes that file to correct the stored duration. The next thread starts
 * once the duration is settled, so it runs alongside the extraction. ffmpeg's stderr is drained on
 * a separate thread while stdout carries the audio.
 */
package app.media;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import util.AppUtils;
import util.StreamDrainer;
import ffmpeg.FfmpegPaths;
import config.PlaybackStateSource;
import text.UiStrings;
import log.LogBuffer;
import audio.WaveformReader;
import org.daltanix.main.AppContext;

public final class WaveformBuilder extends Thread {
    /**
     * Started after the duration is final and before extraction begins; may be null.
     */
    private Thread next;
    private Process process;

    /**
     * Reader of the latest run; static so a new builder can cancel one that is still reading.
     */
    public static WaveformReader activeExtractor = null;

    public WaveformBuilder(Thread next) {
        setDaemon(true);
        this.next = next;
    }

    public final void run() {
        if (activeExtractor!=null) activeExtractor.cancel();
        activeExtractor = null;



        // The current media must be set; every step below reads it.
        System.out.println("[waveform] audio time offset(ms) "+AppContext.getInstance().getCurrentMedia().getStartTimeMs());



        // Passed to the reader; replaced below when probing the re-encoded copy succeeds.
        long duration = AppContext.getInstance().getCurrentMedia().getDurationMs();
        long time1 = System.currentTimeMillis();



        if (needsDurationFix()) {

            System.out.println("[waveform] need-to-fix-audio-duration");
            File tempWavFile = new File(AppContext.getInstance().getCurrentMedia().getPath() + ".tmp.wav");
            // "-ar 10" keeps the temporary WAV tiny, since only its length is used below.
            ProcessBuilder pb =
                    new ProcessBuilder(
                            FfmpegPaths.ffmpegPath(),
                            "-i", AppContext.getInstance().getCurrentMedia().getPath(),
                            "-vn", "-sn", "-dn", "-map_metadata", "-1", "-acodec", "pcm_u8", "-ac", "1", "-ar", "10", "-flags", "+bitexact", "-f", "wav", "-y",
                            tempWavFile.getAbsolutePath()
                    );


            pb.redirectErrorStream(false);

            try {
                Process process = pb.start();

                // Draining stderr on its own thread keeps ffmpeg from stalling on a full pipe.
                StreamDrainer drainer = new StreamDrainer(process.getErrorStream());
                drainer.start();

                // Waiting for ffmpeg ensures the WAV is complete before it is probed.
                process.waitFor();

                // probe the re-encoded copy to get the real audio duration
                JsonObject result = MediaProbe.probe(tempWavFile, false);
                if (result!=null && result.has("format")) {
                    JsonObject format = result.get("format").getAsJsonObject();
                    if (format.has("duration")) {
                        // ffprobe reports seconds; e.g. 12.3456 becomes 12345.6 ms, rounded up to
                        // 12346.
                        duration = (long) Math.ceil(format.get("duration").getAsDouble() * 1000);
                        AppContext.getInstance().getCurrentMedia().setDuration(duration);
                        System.out.println("[waveform] audio-duration-fixed");
                    }
                }
            } catch (Exception e) {}

            // The temporary WAV is removed whether or not probing worked.
            FileUtils.deleteQuietly(tempWavFile);
        }
        if (next!=null) next.start();

        LogBuffer.appendLine(UiStrings.extractingAudio);

        System.out.println("[waveform] start-ffmpeg-audio-extract");


        // "0:a:0" takes the first audio stream and "-" writes the WAV to stdout for the reader;
        // dynaudnorm evens out loudness when normalizing is enabled, while anull passes audio
        // through unchanged.
        ProcessBuilder pb =
                new ProcessBuilder(
                        FfmpegPaths.ffmpegPath(),
                        "-i", AppContext.getInstance().getCurrentMedia().getPath(),
                        "-vn", "-sn", "-dn", "-map_metadata", "-1", "-acodec", "pcm_u8", "-map", "0:a:0", "-ac", "1", "-ar", "6000","-af", PlaybackStateSource.getInstance().isNormalizeEnabled()?"dynaudnorm=f=600:g=5:p=1":"anull", "-flags", "+bitexact", "-f", "wav", "-"
                );

        pb.redirectErrorStream(false);

        try {
            this.process = pb.start();

            StreamDrainer drainer = new StreamDrainer(process.getErrorStream());
            drainer.start();

            // Published before reading starts, so a later run can cancel this reader mid-read.
            activeExtractor = new WaveformReader();

            activeExtractor.read(
                    process.getInputStream(),
                    duration,
                    true
            );



            process.waitFor();

            System.out.println("[waveform] ffmpeg-process-end");

            LogBuffer.appendLine(UiStrings.ffmpegMuxed);
        } catch (Exception e) {
            // On failure the elapsed time is not logged.
            System.out.println("[waveform] failed");
            return;
        }

        long time2 = System.currentTimeMillis();
        System.out.println("[waveform] "+String.format(UiStrings.elapsedTimeFormat, (time2 - time1)));
    }










    /**
     * True when isDurationFixed is false and the media path ends with some non-empty line of
     * AudioDurationFix.txt, e.g. a line ".ts" matches "/clips/a.ts"; an unreadable file means no
     * correction.
     */
    private static boolean needsDurationFix() {
        if (AppContext.getInstance().getCurrentMedia().isDurationFixed()) {
            return false;
        } else {
            try {
                String data = FileUtils.readFileToString(new File(AppUtils.getDataDir(), "AudioDurationFix.txt"), "UTF-8");
                data = FfmpegPaths.normalizeText(data);
                String[] lines = data.split("\n");
                for (String line : lines) {
                    // An empty line would match every path.
                    if (!line.isEmpty() && AppContext.getInstance().getCurrentMedia().getPath().endsWith(line)) return true;
                }
            } catch (IOException e) {}
            return false;
        }
    }
}
