package ffmpeg;

import app.export.MessageDialogs;
import app.export.TimeSpan;
import log.LogBuffer;
import settings.Settings;
import timeline.TimelineManager;
import timing.FrameRates;
import util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * Where ffmpeg and ffprobe are, the one ffmpeg check, the caption file of the MP4 CC job, and the SRT
 * import.
 */
public final class FfmpegPaths {

	private static final Set<String> DATA_CODECS = new HashSet<>(Arrays.asList("bin_data", "ttf", "otf", "timed_id3", "none", "unknown"));

	/** Result of the ffmpeg check, null until it has run. */
	private static Boolean verified;
	/** Caption flavour of the MP4 CC job: true keeps the ASS tags. */
	private static boolean styled;

	private FfmpegPaths() {
	}

	public static String getFfmpeg() {
		return tool("ffmpeg");
	}

	public static String ffmpegPath() {
		return getFfmpeg();
	}

	public static String ffprobePath() {
		return tool("ffprobe");
	}

	/** The bundled {@code <appDir>/ffmpeg/bin/<name>} when present, else the name (found on the PATH). */
	private static String tool(String name) {
		File f = new File(AppUtils.getAppDir(false), "ffmpeg/bin/" + name + (Settings.isWindows() ? ".exe" : ""));
		return f.isFile() ? f.getAbsolutePath() : name;
	}

	/** Whether ffmpeg runs; checked once. With interactive the reason of a failure is also shown. */
	public static synchronized boolean verify(boolean interactive) {
		if (verified != null) {
			return verified;
		}
		String reason = null;
		try {
			Process p = new ProcessBuilder(getFfmpeg(), "-version").redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			int code = p.waitFor();
			if (code != 0 || !out.contains("ffmpeg version")) {
				reason = "ffmpeg -version exited with " + code;
			}
		} catch (IOException e) {
			reason = "ffmpeg not found (" + getFfmpeg() + "): " + e.getMessage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		verified = reason == null;
		if (reason != null) {
			LogBuffer.appendLine(reason);
			if (interactive) {
				MessageDialogs.showError(reason);
			}
		}
		return verified;
	}

	/** Picks the caption flavour: false = plain text, ASS tags stripped. */
	public static void configure(boolean styled) {
		FfmpegPaths.styled = styled;
	}

	/** Writes the timeline's exported tracks as SRT (UTF-8) to getCaptionFile(). */
	public static void writeCaptions() {
		TimelineManager timeline = TimelineManager.getInstance();
		List<TimeSpan> spans = new ArrayList<>(timeline.getEntries());
		Collections.sort(spans);
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (TimeSpan ts : spans) {
			int track = ts.getTrackIndex();
			if (ts.isSkipped() || track == 0 || (track < timeline.trackEnabled.length && !timeline.trackEnabled[track])) {
				continue;
			}
			String text = ts.getText(styled, "");
			if (text.trim().isEmpty()) {
				continue;
			}
			sb.append(++n).append('\n')
					.append(FrameRates.formatTime(ts.start, 100, 0)).append(" --> ").append(FrameRates.formatTime(ts.end, 100, 0)).append('\n')
					.append(text).append("\n\n");
		}
		try {
			AppUtils.writeString(getCaptionFile(), sb.toString(), "UTF-8");
		} catch (IOException e) {
			LogBuffer.appendLine("Cannot write captions: " + e.getMessage());
		}
	}

	/** The caption file that the MP4 CC job reads as its second input. */
	public static File getCaptionFile() {
		return new File(AppUtils.getTempFile(null, "cc.srt"));
	}

	/**
	 * Escapes a path for use inside '…' of a filter argument: the option level wants \, : and '
	 * backslash-escaped, and inside the graph's quotes a ' is closed, escaped and reopened ('\'').
	 */
	public static String escapeFilterPath(String path) {
		if (Settings.isWindows()) {
			path = path.replace('\\', '/');
		}
		return path.replace("\\", "\\\\").replace(":", "\\:").replace("'", "\\'\\''");
	}

	/** Imports an SRT file (UTF-8) into the timeline and the editor. */
	public static void importSrt(File file) {
		try {
			importSrt(FileUtils.readFileToString(file, StandardCharsets.UTF_8), 0);
		} catch (IOException e) {
			LogBuffer.appendLine("Cannot read " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Parses SRT cues. Mode 0 adds them on track 1 and appends their texts to the editor; mode 3
	 * replaces the timeline and the editor content.
	 */
	public static void importSrt(String srtText, int mode) {
		final List<TimeSpan> spans = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new StringReader(normalizeText(srtText)))) {
			String line;
			while ((line = in.readLine()) != null) {
				int arrow = line.indexOf("-->");
				if (arrow < 0) {
					continue;
				}
				String endPart = line.substring(arrow + 3).trim();
				int space = endPart.indexOf(' ');
				long start = FrameRates.parseTime(line.substring(0, arrow), 100, 0);
				long end = FrameRates.parseTime(space < 0 ? endPart : endPart.substring(0, space), 100, 0);
				StringBuilder text = new StringBuilder();
				while ((line = in.readLine()) != null && !line.trim().isEmpty()) {
					if (text.length() > 0) {
						text.append('\n');
					}
					text.append(line);
				}
				if (start < 0 || end < 0) {
					continue;
				}
				TimeSpan ts = new TimeSpan(text.toString());
				ts.start = start;
				ts.end = end;
				ts.setTrack(1);
				spans.add(ts);
			}
		} catch (IOException e) {
			// a StringReader does not fail
		}
		Runnable apply = new ImportSpansTask(spans, mode == 3);
		if (SwingUtilities.isEventDispatchThread()) {
			apply.run();
		} else {
			SwingUtilities.invokeLater(apply);
		}
	}

	/** vlcj prepares media from a path. */
	public static String toPlayablePath(File file) {
		return file.getAbsolutePath();
	}

	/** s if short enough, else "…" plus its end (keepEnd) or its start plus "…", max characters in all. */
	public static String shorten(String s, int max, boolean keepEnd) {
		if (s.length() <= max) {
			return s;
		}
		return keepEnd ? "\u2026" + s.substring(s.length() - (max - 1)) : s.substring(0, max - 1) + "\u2026";
	}

	/** Whether the codec is a data/attachment stream. */
	public static boolean isDataStream(String codec) {
		return codec != null && DATA_CODECS.contains(codec.toLowerCase());
	}

	/** BOM removed, line ends made \n. */
	public static String normalizeText(String s) {
		if (s.startsWith("\uFEFF")) {
			s = s.substring(1);
		}
		return s.replace("\r\n", "\n").replace('\r', '\n');
	}

}
