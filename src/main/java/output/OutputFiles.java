/*
 * Keeps one ASS subtitle file per project in the temp folder and imports dialogue from ASS or SSA
 * files. A volatile stale flag couples the methods: reset marks the file stale and deletes it,
 * getAssFile rewrites it through export when it is stale or absent, and only a successful write
 * clears the flag. Export builds the whole script in memory from the session size, the alignment
 * setting and the timeline entries. Import parses only Dialogue lines and hands the spans to the
 * playback clock.
 */
package output;

import app.export.TimeSpan;
import config.AppSettings;
import log.LogBuffer;
import org.daltanix.main.AppContext;
import timeline.PlaybackClock;
import timeline.TimelineManager;
import util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * The ASS file of the timeline that the ffmpeg jobs burn in or mux: <temp>/ass/<projectId>.ass.
 */
public final class OutputFiles {

	/**
	 * Hours, minutes, seconds and a fraction, with either a dot or a colon before the fraction.
	 */
	private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)[.:](\\d+)");

	/** True until export() has written the file for the current state. */
	private static volatile boolean stale = true;

	private OutputFiles() {
	}

	private static File file() {
		return new File(AppUtils.getTempFile("ass", AppContext.getInstance().getProjectId() + ".ass"));
	}

	/** Marks the file stale and deletes it. */
	public static void reset() {
		stale = true;
		file().delete();
	}

	public static void createDirectories() {
		file().getParentFile().mkdirs();
	}

	public static void prepare() {
		createDirectories();
	}

	/** The ASS file, written first when stale or missing. */
	public static File getAssFile() {
		File f = file();
		// If export fails to write, the flag stays set, and the same File is returned whether or
		// not it exists.
		if (stale || !f.exists()) {
			export();
		}
		return f;
	}

	/**
	 * Writes the non-skipped entries of the enabled subtitle tracks (Layer = track), sized to the
	 * media (or the session size without media).
	 */
	public static void export() {
		AppContext context = AppContext.getInstance();
		int w = context.getWidth();
		int h = context.getHeight();
		// A media width above zero overrides the session size, so PlayResX and PlayResY follow the
		// media.
		if ((context.getMedia() != null) && (context.getMedia().getWidth() > 0)) {
			w = context.getMedia().getWidth();
			h = context.getMedia().getHeight();
		}
		String align = AppSettings.getInstance().getAlignment();
		// Maps to the bottom row of the ASS numpad: "L" gives 1, "R" gives 3, anything else gives
		// 2.
		int alignment = "L".equals(align) ? 1 : ("R".equals(align) ? 3 : 2);
		StringBuilder sb = new StringBuilder();
		sb.append("[Script Info]\nScriptType: v4.00+\nWrapStyle: 0\nScaledBorderAndShadow: yes\n");
		sb.append("PlayResX: ").append(w).append("\nPlayResY: ").append(h).append("\n\n");
		sb.append("[V4+ Styles]\nFormat: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding\n");
		// Font size is 6 % of the height and the vertical margin a 24th: for 1080 that is 64 and
		// 45.
		sb.append("Style: Default,Arial,").append(h * 6 / 100).append(",&H00FFFFFF,&H000000FF,&H00000000,&H80000000,0,0,0,0,100,100,0,0,1,2,1,")
				.append(alignment).append(",20,20,").append(h / 24).append(",1\n\n");
		sb.append("[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n");
		boolean[] enabled = TimelineManager.getInstance().trackEnabled;
		// Iterates over a copy of the entries, not the live list.
		for (TimeSpan ts : new ArrayList<>(TimelineManager.getInstance().getEntries())) {
			int track = ts.getTrackIndex();
			// Only tracks from 1 up to the last index of trackEnabled are written, each as its own
			// Layer.
			if (ts.isSkipped() || (track < 1) || (track >= enabled.length) || !enabled[track]) {
				continue;
			}
			sb.append("Dialogue: ").append(track).append(',').append(time(ts.start)).append(',').append(time(ts.end))
					.append(",Default,,0,0,0,,").append(ts.getText(true, "").replace("\n", "\\N")).append('\n');
		}
		try {
			FileUtils.writeStringToFile(file(), sb.toString(), StandardCharsets.UTF_8);
			// Cleared only after a successful write.
			stale = false;
		} catch (IOException e) {
			LogBuffer.appendLine("[ASS] " + e);
		}
	}

	/** Adds the Dialogue lines of an ASS/SSA file to the timeline (track 1) and the editor. */
	public static void importAss(final File f) {
		String content;
		try {
			// The byte order mark is removed, so a first Dialogue line still matches startsWith.
			content = FileUtils.readFileToString(f, StandardCharsets.UTF_8).replace("\uFEFF", "");
		} catch (IOException e) {
			LogBuffer.appendLine("[ASS] " + e);
			return;
		}
		List<TimeSpan> spans = new ArrayList<>();
		for (String line : content.split("\r?\n|\r")) {
			if (!line.startsWith("Dialogue:")) {
				continue;
			}
			// Strips "Dialogue:" and splits into at most 10 fields, so commas inside the text
			// field stay in it; field 1 is Start and field 2 is End.
			String[] fields = line.substring(9).split(",", 10);
			if (fields.length < 10) {
				continue;
			}
			TimeSpan ts = new TimeSpan(fields[9].replace("\\N", "\n").replace("\\n", "\n"));
			ts.start = parseTime(fields[1]);
			ts.end = parseTime(fields[2]);
			spans.add(ts);
		}
		PlaybackClock.getInstance().addImported(spans);
	}

	/** ASS time h:mm:ss.cc. */
	private static String time(final long ms) {
		// Negative times clamp to zero; 3723450 ms gives 372345 cs and "1:02:03.45".
		long cs = Math.max(0, ms) / 10;
		return String.format("%d:%02d:%02d.%02d", cs / 360000, cs / 6000 % 60, cs / 100 % 60, cs % 100);
	}

	private static long parseTime(final String s) {
		Matcher m = TIME.matcher(s.trim());
		if (!m.matches()) {
			return 0;
		}
		// The fraction is padded and cut to three digits: "45" becomes "450" ms; a time that does
		// not match gives 0.
		return Long.parseLong(m.group(1)) * 3600000 + Long.parseLong(m.group(2)) * 60000 + Long.parseLong(m.group(3)) * 1000
				+ Long.parseLong((m.group(4) + "00").substring(0, 3));
	}
}
