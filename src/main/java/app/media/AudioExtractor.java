/*
 * Makes sure the Opus audio file named by the follow-up task's "afile" parameter exists, then
 * starts that follow-up task on this daemon thread. When "skipaf" is set or the file already
 * exists, it goes straight to the follow-up. Otherwise it runs ffmpeg on the current media and
 * parses its console output for duration and position to drive a task board entry. It counts the
 * run as a success only when ffmpeg prints its closing size summary. The follow-up's parameters
 * double as shared state: "_pgid_" carries the progress entry id, which is created here when
 * absent. A failed or cancelled run removes that entry and never starts the follow-up.
 */
package app.media;

import ui.TaskStatusBoard;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;

import util.TaskBase;
import ffmpeg.FfmpegPaths;
import text.UiStrings;
import log.LogBuffer;
import org.daltanix.main.AppContext;
import settings.Settings;
import config.AppSettings;
import timing.FrameRates;

public final class AudioExtractor extends Thread {


    /**
     * Task started once the audio is ready; its parameters supply the settings read below and
     * receive the progress id.
     */
    private TaskBase followUpThread;


    /**
     * Target of ffmpeg; package-visible so ExtractCancelListener can delete it on cancel.
     */
    File outputFile;


    /**
     * Set from the event thread by ExtractCancelListener; volatile so the read loop on this thread
     * sees the change.
     */
    volatile boolean cancelled;

    /**
     * Assigned when ffmpeg starts; package-visible so ExtractCancelListener can destroy it.
     */
    Process process;

    /**
     * True once the audio file is usable: skipped, already present, or written through to ffmpeg's
     * closing summary.
     */
    private boolean done;


    public AudioExtractor(TaskBase followupThread) {
        // A daemon thread does not keep the JVM alive at exit while ffmpeg output is still being
        // read.
        setDaemon(true);
        this.followUpThread = followupThread;
        this.cancelled = false;
        this.done = false;
    }

    public final void run() {

        // Without a follow-up task or its parameters there is nothing to configure or start, so
        // the thread just ends.
        if (followUpThread==null) return;
        if (followUpThread.getParams()==null) return;
        // "skipaf" and "afile" are read unconditionally, so callers must supply both; "_pgid_" is
        // optional.
        boolean skipaf = followUpThread.getParams().get("skipaf").getAsBoolean();
        String pgid = null;
        if (followUpThread.getParams().has("_pgid_")) {
            pgid = followUpThread.getParams().get("_pgid_").getAsString();
        }


        this.outputFile = new File(followUpThread.getParams().get("afile").getAsString());
        // Creates missing parent folders so ffmpeg can write into a new directory.
        this.outputFile.getParentFile().mkdirs();





        if (skipaf) {
            done = true;
        } else {

            // A file left by an earlier run is reused as is; its content is not checked.
            if (this.outputFile.exists()) {
                done = true;
            } else {

                // With no caller-supplied entry, a new one is created and its id is stored back
                // into the parameters, so the follow-up task reports on the same entry.
                if (pgid==null) {
                    pgid = TaskStatusBoard.createTask("-", true, null);
                    followUpThread.getParams().addProperty("_pgid_", pgid);
                }
                TaskStatusBoard.setText(pgid, UiStrings.extractingAudio);
                TaskStatusBoard.setProgress(pgid, 0);
                TaskStatusBoard.setState(pgid, -1);
                // A click on the entry cancels through ExtractCancelListener, which kills ffmpeg
                // and deletes the output.
                TaskStatusBoard.setCancelListener(pgid, new ExtractCancelListener(this));
                long time1 = System.currentTimeMillis();
                LogBuffer.appendLine(UiStrings.extractingAudio);
                // mono 16 kHz Ogg Opus
                ProcessBuilder pb =
                        new ProcessBuilder(
                                FfmpegPaths.ffmpegPath(),
                                "-i", AppContext.getInstance().getCurrentMedia().getPath(),
                                "-vn", "-sn", "-dn", "-map_metadata", "-1", "-acodec", "libopus", "-ac", "1", "-ar", "16000","-af", "volume="+AppSettings.getInstance().getVolume(),"-ab", "24k", "-f", "ogg", "-flags", "+bitexact", "-y",
                                this.outputFile.getAbsolutePath()
                        );


                // ffmpeg writes its Duration and time= lines to stderr; merging them into stdout
                // lets one reader see them and keeps either pipe from filling.
                pb.redirectErrorStream(true);

                long duration = -1;
                try {
                    process = pb.start();




                    InputStreamReader isr = new InputStreamReader(process.getInputStream(), "UTF-8");
                    BufferedReader in = new BufferedReader(isr);
                    String line;
                    while (!cancelled&&(line = in.readLine()) != null) {
                        if (line.contains("Duration:")) {
                            // For "  Duration: 00:00:10.00, start: 0.0, ..." the cut before the
                            // first comma gives " 00:00:10.00"; trim and substring(1) then pass
                            // "0:00:10.00" to parseTime.
                            String t = line.substring(line.indexOf("Duration:") + 9, line.indexOf(","));
                            duration = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);
                        }
                        if (duration!=-1 && line.contains("time=")) {
                            String t = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate="));
                            long pos = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);

                            // Float math keeps pos*100 from overflowing a long; e.g. pos 30 of
                            // duration 120 gives 3000/120 = 25, and the int cast truncates any
                            // fraction.
                            int percent = (int)((float)pos * 100 / duration);
                            TaskStatusBoard.setProgress(pgid, percent);
                        }
                        // ffmpeg's closing size summary contains both phrases; seeing it is the
                        // only way done becomes true on this path.
                        if (line.contains("global headers")&&line.contains("muxing overhead")) {

                            LogBuffer.appendLine(UiStrings.ffmpegMuxed);

                            done = true;
                        }
                    }

                    // waitFor reaps the process; its exit value is only logged and is not used to
                    // judge success.
                    int st = process.waitFor();
                    System.err.println("[FFmpeg] exit value=" + st);
                    // A cancelled or failed run leaves no partial file to be taken as extracted.
                    if (!done) FileUtils.deleteQuietly(this.outputFile);
                } catch (Exception e) {
                    if (Settings.isLogDetail()) System.out.println(UiStrings.transcodeFailed);
                    // Any failure to start or read ffmpeg removes the output, so the exists()
                    // check does not reuse a partial file later.
                    FileUtils.deleteQuietly(this.outputFile);
                }


                long time2 = System.currentTimeMillis();
                if (Settings.isLogDetail())
                    System.out.println(String.format(UiStrings.elapsedTimeFormat, (time2 - time1)));

            }
        }
        // ffmpeg is no longer running on this path, so the entry drops its cancel action.
        TaskStatusBoard.setCancelListener(pgid, null);


        // On success the follow-up task takes over the progress entry; on failure it is removed
        // here.
        if (done) {

            followUpThread.start();
        } else {

            TaskStatusBoard.remove(pgid);
        }
    }



}
