package app.media;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import ffmpeg.FfmpegPaths;
import text.UiStrings;
import org.daltanix.main.AppContext;
import org.daltanix.main.MediaFile;

/**
 * Probes the given file and stores the result, tagged with its mid, on the current media when that
 * is still this file's media.
 */
public final class MediaProbe extends Thread {
    private File mediaFile;

    public MediaProbe(File movieFile) {
        this.mediaFile = movieFile;
    }

    public final void run() {
        System.out.println("[FFPROBE] " + UiStrings.probeStart);

        JsonObject result = probe(this.mediaFile, false);

        // The session may have dropped or replaced the media while ffprobe ran.
        MediaFile media = AppContext.getInstance().getCurrentMedia();
        if (media == null || !this.mediaFile.equals(media.getFile())) return;

        if (result!=null) {
            result.addProperty("mid", media.getHash());
            media.setInfo(result);


            System.out.println("[FFPROBE] " + UiStrings.probeDone);
        } else {

            System.out.println("[FFPROBE] " + UiStrings.probeFailed);
        }
    }


    /**
     * Returns ffprobe's format and stream JSON, or null for a null or missing file, output
     * without a JSON object, or on IOException.
     */
    public static JsonObject probe(File file, boolean unit) {
        if (file==null) return null;
        if (!file.exists()) return null;


        ProcessBuilder pb;

        // -unit makes ffprobe print values with their units attached.
        if (unit) {
            pb = new ProcessBuilder(FfmpegPaths.ffprobePath(), "-loglevel", "quiet", "-print_format", "json", "-unit", "-show_format", "-show_streams", file.getAbsolutePath());
        } else {
            pb = new ProcessBuilder(FfmpegPaths.ffprobePath(), "-loglevel", "quiet", "-print_format", "json", "-show_format", "-show_streams", file.getAbsolutePath());
        }
        // Merged so any stray text lands in the same buffer, where the trimming below removes it.
        pb.redirectErrorStream(true);
        try {
            Process process = pb.start();




            InputStreamReader isr = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader in = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;


            while ((line = in.readLine()) != null) {

                // Joined without line breaks; JSON needs none between tokens.
                builder.append(line);
            }


            in.close();
            String result = builder.toString();
            // No JSON object at all, e.g. no output: nothing to parse.
            if (result.indexOf("{") < 0) return null;

            // cut away anything around the JSON object
            if (!result.startsWith("{")) {
                // Example: 'warn {"format":{}} x' becomes '{"format":{}}'.
                result = result.substring(result.indexOf("{"), result.length());
            }

            if (!result.endsWith("}")) {
                result = result.substring(0, result.lastIndexOf("}") + 1);
            }


            JsonParser parser = new JsonParser();
            // The top level must be a JSON object.
            JsonObject json = parser.parse(result).getAsJsonObject();
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
