/*
 * Copies one stream of a media file into its own file with ffmpeg on a daemon thread. The stream's
 * extension selects a row of StreamMap.txt in the data folder, which decides whether to
 * stream-copy, which muxer to force and which extension to write; "@" keeps the default. The
 * output goes to the folder AppUtils.suffixedDirectory derives from the input path and is named
 * from the input's base name and the stream index. ffmpeg's merged console output drives a
 * ProgressDialog, and its closing summary marks success. DemuxCancelListener reaches the stdin
 * writer and cancelled flag to stop the job.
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

import org.apache.commons.io.FilenameUtils;

import util.AppUtils;
import ui.DialogCloser;
import ffmpeg.FfmpegPaths;
import text.UiStrings;
import log.LogBuffer;
import timing.FrameRates;

public final class StreamDemuxThread extends Thread {
    private File inputFile;
    /**
     * Stream index within the input, used in "-map 0:<index>" and in the output name.
     */
    private String streamIndex;
    /**
     * Matched against the regex column of StreamMap.txt.
     */
    private String inputExtension;

    /**
     * Becomes true only when ffmpeg prints its closing size summary.
     */
    private boolean finished;

    /**
     * Written by DemuxCancelListener on the event thread; volatile so the read loop sees it.
     */
    volatile boolean cancelled;

    OutputStreamWriter stdin;
    private Process process;
    ProgressDialog progressDialog;

    public StreamDemuxThread(File movieFile, String index, String ext) {
        setDaemon(true);
        this.finished = false;
        this.cancelled = false;
        this.inputFile = movieFile;
        this.streamIndex = index;
        // Data streams get a per-index pseudo extension so map rows can match them, e.g. index "3"
        // gives "bin3".
        if (FfmpegPaths.isDataStream(ext)) {
            this.inputExtension = "bin" + index;
        } else {
            this.inputExtension = ext;
        }
    }

    public final void run() {
        this.progressDialog = new ProgressDialog(UiStrings.demuxTitle);
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        this.progressDialog.getBarComponent().addMouseListener(new DemuxCancelListener(this));


        long time1 = System.currentTimeMillis();

        String outDir = AppUtils.suffixedDirectory(inputFile.getAbsolutePath(), "_Stream_Export");

        // Defaults when the map file is unreadable or no row matches: stream copy, no forced
        // format, and the stream's own extension.
        String copyFlag = "1";
        String outFormat = "@";
        String outExt = "@";


        // each line of StreamMap.txt: <extension regex> <copy flag> <format> <extension>
        try {
            String data = AppUtils.readTextFile(new File(AppUtils.getDataDir(), "StreamMap.txt"), "UTF-8");
            data = FfmpegPaths.normalizeText(data);
            String[] lines = data.split("\n");
            for (String line : lines) {
                String[] parts = line.split(" ");
                // Rows without exactly four space-separated fields are skipped; the first matching
                // row wins.
                if (parts.length==4) {
                    // String.matches needs the whole extension to match the pattern, not just part
                    // of it.
                    if (this.inputExtension.matches(parts[0])) {
                        copyFlag = parts[1];
                        outFormat = parts[2];
                        outExt = parts[3];
                        break;
                    }
                }
            }
        } catch (IOException e) {}

        // E.g. input "movie.mkv", index "1", extension "ac3" and an "@" extension column give
        // "movie-1.ac3".
        File outputFile = new File(
                outDir,
                FilenameUtils.getBaseName(this.inputFile.getAbsolutePath())+"-"+this.streamIndex+"."+(outExt.equals("@")?this.inputExtension:outExt)
        );
        outputFile.getParentFile().mkdirs();

        LogBuffer.appendLine(UiStrings.demuxStart);

        List<String> commands = new ArrayList<>();
        commands.add(FfmpegPaths.ffmpegPath());
        commands.add("-i");
        commands.add(this.inputFile.getAbsolutePath());
        commands.add("-map");
        // "0:N" selects stream N of the first and only input.
        commands.add("0:"+streamIndex);
        // Flag "1" adds "-c copy" so the stream is not re-encoded; any other value leaves encoder
        // choice to ffmpeg.
        if (copyFlag.equals("1")) {
            commands.add("-c");
            commands.add("copy");
        }
        // "-f" overrides the muxer ffmpeg would otherwise infer from the output extension.
        if (!outFormat.equals("@")) {
            commands.add("-f");
            commands.add(outFormat);
        }

        commands.add("-y");
        commands.add(outputFile.getAbsolutePath());

        ProcessBuilder pb = new ProcessBuilder(commands);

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
                // A Duration line with "N/A" anywhere in it is ignored, so duration stays -1 and
                // no percentage is shown.
                if (line.contains("Duration:") && !line.contains("N/A")) {
                    String t = line.substring(line.indexOf("Duration:") + 9, line.indexOf(","));
                    duration = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);
                }

                if (duration!=-1 && line.contains("time=")) {
                    String t = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate="));
                    long pos = FrameRates.parseTime(t.trim().substring(1), 200, 0.0F);

                    int percent = Math.round((float)pos / duration * 100);
                    // The title changes only once a percentage can be computed.
                    this.progressDialog.setTitle(UiStrings.demuxProgressTitle);
                    this.progressDialog.setProgress(percent);
                }
                if (line.contains("global headers")&&line.contains("muxing overhead")) {
                    LogBuffer.appendLine(UiStrings.demuxDone);
                    this.finished = true;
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
        System.out.println(String.format(UiStrings.demuxElapsedFormat, (time2 - time1)));
        // Success is judged only by the summary line; ffmpeg's exit value is never read.
        if (this.finished) {
            this.progressDialog.setTitle(UiStrings.demuxDone);
            AppUtils.clearTemp();
            AppUtils.showOutputFolder(outputFile);
        } else {
            this.progressDialog.setTitle(UiStrings.demuxFailed);
        }


        System.out.println("[FFMPEG] stream demux terminated");
        try {
            // Keeps the final title visible for a second before the dialog is closed.
            sleep(1000);
        } catch (InterruptedException e) {}

        DialogCloser dc = new DialogCloser(this.progressDialog);
        dc.start();
    }
}
