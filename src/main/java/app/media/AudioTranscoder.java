/*
 * Transcodes a media file with ffmpeg on a daemon thread, using options picked in an
 * AudioOptionsDialog. The command is built from a time range, the input, the dialog's extra
 * arguments and its output argument. ffmpeg's merged console output then updates a ProgressDialog
 * and signals completion. The stdin writer and cancelled flag are package-visible so
 * AudioTranscodeCancelListener can stop the job from the event thread. Whatever the outcome, the
 * dialog shows success or failure for a second before a DialogCloser closes it; on success, temp
 * files are cleared and the output folder is shown.
 */
package app.media;

import app.export.ProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import dialogs.AudioOptionsDialog;
import util.AppUtils;
import text.UiStrings;
import log.LogBuffer;
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import timing.FrameRates;

public final class AudioTranscoder extends Thread {
    private File inputFile;
    private String outputPath;


    /**
     * Written by AudioTranscodeCancelListener on the event thread; volatile so the read loop sees
     * it.
     */
    volatile boolean cancelled;

    private Process process;
    ProgressDialog progressDialog;
    /**
     * Writer to ffmpeg's stdin, assigned once ffmpeg starts; the cancel listener sends "q" through
     * it.
     */
    OutputStreamWriter stdin;
    /**
     * Becomes true only when ffmpeg prints its closing size summary.
     */
    private boolean ready;

    public AudioTranscoder(File movieFile, String outputPath) {
        setDaemon(true);
        this.inputFile = movieFile;
        this.outputPath = outputPath;
        this.ready = false;
        this.cancelled = false;
    }

    public final void run() {


        AudioOptionsDialog transcodeOptionsDialog = new AudioOptionsDialog();
        transcodeOptionsDialog.setVisible(true);

        // Any result other than OK ends the thread before ffmpeg starts.
        if (transcodeOptionsDialog.getResult() != JOptionPane.OK_OPTION)
            return;


        this.progressDialog = new ProgressDialog(UiStrings.transcodeTitle);
        this.progressDialog.getBarComponent().setIndeterminate(true);
        this.progressDialog.getBarComponent().setSize(60);
        this.progressDialog.setIcon("\uf1c7");
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        this.progressDialog.getBarComponent().addMouseListener(new AudioTranscodeCancelListener(this));

        long time1 = System.currentTimeMillis();
        // Creates missing parent folders so ffmpeg can write the output.
        new File(this.outputPath).getParentFile().mkdirs();

        LogBuffer.appendLine(UiStrings.transcodeStart);


        ArrayList<String> commands = new ArrayList<>();
        commands.add(FfmpegPaths.ffmpegPath());
        // Arguments added before -i are taken by ffmpeg as input options, so the time range
        // applies to reading the input.
        Transcoder.addTimeRange(commands);
        commands.add("-i");
        commands.add(this.inputFile.getAbsolutePath());
        commands.add("-map_metadata");
        commands.add("-1");
        // extra arguments chosen in the options dialog
        commands.addAll(transcodeOptionsDialog.getExtraArgs());
        commands.add("-metadata");
        commands.add("description=Transcoded by Daltanix Pro 2.4");
        commands.add("-flags");
        commands.add("+bitexact");
        commands.add("-y");
        // The dialog turns the requested path into the final output argument.
        commands.add(transcodeOptionsDialog.getOutputArg(this.outputPath));

        ProcessBuilder pb = new ProcessBuilder(commands);

        // ffmpeg's Duration and time= lines go to stderr; merging them lets one reader parse them
        // and keeps the pipe from filling.
        pb.redirectErrorStream(true);
        try {
            this.process = pb.start();

            // stdin is opened before the read loop so a cancel can send "q" while output is still
            // being read.
            this.stdin = new OutputStreamWriter(this.process.getOutputStream(), "UTF-8");



            InputStreamReader isr = new InputStreamReader(this.process.getInputStream(), "UTF-8");
            BufferedReader in = new BufferedReader(isr);
            String line;
            long duration = -1;
            while (!this.cancelled&&(line = in.readLine()) != null) {
                System.out.println(line);
                if (line.contains("Duration:")) {
                    // For "  Duration: 00:00:10.00, start: ..." the text up to the first comma,
                    // trimmed and without its first character, is "0:00:10.00".
                    String t = line.substring(line.indexOf("Duration:") + 9, line.indexOf(","));
                    duration = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);
                }

                if (duration!=-1 && line.contains("time=")) {
                    String t = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate="));
                    long pos = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);

                    // Rounds to the nearest percent, e.g. pos 1 of duration 3 gives 33.33, so the
                    // bar shows 33.
                    int percent = Math.round((float)pos / duration * 100);
                    this.progressDialog.setProgress(percent);
                }
                if (line.contains("global headers")&&line.contains("muxing overhead")) {
                    LogBuffer.appendLine(UiStrings.transcodeDone);
                    this.ready = true;
                }
            }


            // Also ends ffmpeg when the loop stopped on the cancelled flag rather than at end of
            // output.
            this.process.destroy();
            in.close();
            this.stdin.close();
        } catch (IOException ioe) {
            // ffmpeg did not start or its output could not be read: it is ended, and the job
            // shows its failure and closes its dialog below.
            if (this.process != null) {
                this.process.destroy();
            }
        }


        long time2 = System.currentTimeMillis();
        System.out.println(String.format(UiStrings.elapsedTimeFormat, (time2 - time1)));
        // Success is judged only by the summary line; ffmpeg's exit value is never read.
        if (this.ready) {
            this.progressDialog.setTitle(UiStrings.transcodeDone);
            AppUtils.clearTemp();
            AppUtils.showOutputFolder(this.outputPath);
        } else {
            this.progressDialog.setTitle(UiStrings.transcodeFailed);
        }


        System.out.println("[FFMPEG] audio transcode terminated");
        try {
            // Keeps the final title visible for a second before the dialog is closed.
            sleep(1000);
        } catch (InterruptedException e) {}

        DialogCloser dc = new DialogCloser(this.progressDialog);
        dc.start();
    }
}
