package timing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time text in milliseconds and back. Mode codes: 100 SRT {@code HH:MM:SS,mmm}; 200 ffmpeg's console
 * time with its first character cut off ({@code 0:01:30.00}); 500 {@code HH:MM:SS.mmm}; 601
 * {@code HH:MM:SS:FF} at the given fps; 602 drop-frame {@code HH:MM:SS;FF} at 29.97 (or 59.94).
 */
public final class FrameRates {

	/** The frame rates of the rate combos, in their order. */
	public static final float[] values = {23.976f, 24f, 25f, 30f, 29.97f, 50f, 60f, 59.94f};

	private static final Pattern CLOCK = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:[.,](\\d+))?");
	private static final Pattern FRAMES = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})[:;.](\\d{1,3})");
	private static final Pattern TC_FRAMES = Pattern.compile("(\\d{1,2}):(\\d{2}):(\\d{2}):(\\d{2})");
	private static final Pattern TC_DOT = Pattern.compile("\\[?(\\d{1,2}):(\\d{2}):(\\d{2})\\.(\\d{1,3})\\]?");
	private static final Pattern TC_COMMA = Pattern.compile("(\\d{1,2}):(\\d{2}):(\\d{2}),(\\d{1,3})");
	private static final Pattern TC_SHORT = Pattern.compile("\\[?(\\d{1,2}):(\\d{2})\\.(\\d{1,3})\\]?");

	private FrameRates() {
	}

	/** Parses text in the given mode to ms; -1 when it cannot be read. */
	public static long parseTime(String s, int mode, float fps) {
		if (s == null) {
			return -1;
		}
		s = s.trim();
		Matcher m;
		switch (mode) {
		case 100:
		case 200:
		case 500:
			m = CLOCK.matcher(s);
			if (!m.matches()) {
				return -1;
			}
			return clock(m.group(1), m.group(2), m.group(3), m.group(4));
		case 601:
		case 602:
			m = FRAMES.matcher(s);
			if (!m.matches()) {
				return -1;
			}
			long h = Long.parseLong(m.group(1)), min = Long.parseLong(m.group(2));
			long sec = Long.parseLong(m.group(3)), f = Long.parseLong(m.group(4));
			if (mode == 601) {
				float rate = fps > 0 ? fps : 30f;
				int nominal = Math.round(rate);
				return Math.round(((h * 3600 + min * 60 + sec) * nominal + f) * 1000.0 / rate);
			}
			float rate = fps > 0 ? fps : 29.97f;
			int nominal = Math.round(rate);
			int drop = nominal / 15;
			long minutes = h * 60 + min;
			long frame = (minutes * 60 + sec) * nominal + f - drop * (minutes - minutes / 10);
			return Math.round(frame * 1000.0 / rate);
		default:
			return -1;
		}
	}

	/** Formats ms in the given mode. */
	public static String formatTime(long ms, int mode, float fps) {
		if (ms < 0) {
			ms = 0;
		}
		switch (mode) {
		case 601: {
			float rate = fps > 0 ? fps : 30f;
			int nominal = Math.round(rate);
			long frame = frameAt(ms, rate);
			return frames(frame, nominal, ':');
		}
		case 602: {
			float rate = fps > 0 ? fps : 29.97f;
			int nominal = Math.round(rate);
			int drop = nominal / 15;
			long frame = frameAt(ms, rate);
			long per10 = Math.round(rate * 600);
			long perMin = nominal * 60L - drop;
			long d = frame / per10, r = frame % per10;
			frame += drop * 9L * d + (r > drop ? drop * ((r - drop) / perMin) : 0);
			return frames(frame, nominal, ';');
		}
		case 100:
		case 200:
		case 500:
		default:
			return String.format("%02d:%02d:%02d%c%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60,
					mode == 100 ? ',' : '.', ms % 1000);
		}
	}

	/** 0 = not a timecode, 1 HH:MM:SS:FF, 2 [HH:MM:SS.cc], 3 HH:MM:SS,mmm, 4 [MM:SS.cc]. */
	public static int detectFormat(String s) {
		if (s == null) {
			return 0;
		}
		s = s.trim();
		if (TC_FRAMES.matcher(s).matches()) {
			return 1;
		}
		if (TC_DOT.matcher(s).matches()) {
			return 2;
		}
		if (TC_COMMA.matcher(s).matches()) {
			return 3;
		}
		if (TC_SHORT.matcher(s).matches()) {
			return 4;
		}
		return 0;
	}

	/** Decodes a timecode of a detectFormat type to ms; fps 0 means 30 for frame fields; -1 when it does not fit. */
	public static long parseTimecode(String s, int type, float fps) {
		if (s == null) {
			return -1;
		}
		s = s.trim();
		Matcher m;
		switch (type) {
		case 1:
			m = TC_FRAMES.matcher(s);
			if (!m.matches()) {
				return -1;
			}
			float rate = fps > 0 ? fps : 30f;
			long sec = Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
			return sec * 1000 + Math.round(Long.parseLong(m.group(4)) * 1000.0 / rate);
		case 2:
			m = TC_DOT.matcher(s);
			return m.matches() ? clock(m.group(1), m.group(2), m.group(3), m.group(4)) : -1;
		case 3:
			m = TC_COMMA.matcher(s);
			return m.matches() ? clock(m.group(1), m.group(2), m.group(3), m.group(4)) : -1;
		case 4:
			m = TC_SHORT.matcher(s);
			return m.matches() ? clock("0", m.group(1), m.group(2), m.group(3)) : -1;
		default:
			return -1;
		}
	}

	/** h:m:s plus a decimal fraction of a second (".5" = 500 ms, ".01" = 10 ms). */
	private static long clock(String h, String m, String s, String fraction) {
		long ms = (Long.parseLong(h) * 3600 + Long.parseLong(m) * 60 + Long.parseLong(s)) * 1000;
		if (fraction != null) {
			String f = (fraction + "00").substring(0, 3);
			ms += Long.parseLong(f);
		}
		return ms;
	}

	/** The frame that holds ms; the half ms keeps a frame's start, rounded to ms, on that frame. */
	private static long frameAt(long ms, float rate) {
		return (long) Math.floor((ms + 0.5) * rate / 1000.0);
	}

	private static String frames(long frame, int nominal, char sep) {
		long f = frame % nominal;
		long totalSec = frame / nominal;
		return String.format("%02d:%02d:%02d%c%02d", totalSec / 3600, totalSec / 60 % 60, totalSec % 60, sep, f);
	}

}
