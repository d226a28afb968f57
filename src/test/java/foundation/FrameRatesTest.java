package foundation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import timing.FrameRates;

/** The time texts the jobs write and read, in each mode code, as their callers use them. */
class FrameRatesTest {

	/** Cuts ffmpeg's console value the way Transcoder/TranscodeThread do before mode 200. */
	private static long ffmpegTime(String line, String key, String end) {
		return FrameRates.parseTime(line.substring(line.indexOf(key) + key.length(), line.indexOf(end)).trim().substring(1), 200, 0f);
	}

	@Test
	void eachModeWritesAndReadsItsFormat() {
		// 100: SRT cue times (SRT import/export, MediaFile log)
		assertEquals("01:02:03,004", FrameRates.formatTime(3723004, 100, 0));
		assertEquals(3723004, FrameRates.parseTime("01:02:03,004", 100, 0));
		assertEquals(-1, FrameRates.parseTime("x", 100, 0));
		// 500: ffmpeg -ss/-t, snapshot entries and tooltips; negative times are clamped
		assertEquals("00:01:05.120", FrameRates.formatTime(65120, 500, 0));
		assertEquals("00:00:00.000", FrameRates.formatTime(-40, 500, 0));
		// 200: ffmpeg's progress lines, first character cut by the callers; N/A gives -1
		assertEquals(3000, ffmpegTime("  Duration: 00:00:03.00, start: 0.000000, bitrate: 5 kb/s", "Duration:", ","));
		assertEquals(-1, ffmpegTime("  Duration: N/A, start: 0.000000, bitrate: N/A", "Duration:", ","));
		// 601 at 25 fps (ApiBase's 25 fps caption text)
		assertEquals("01:02:03:01", FrameRates.formatTime(3723040, 601, 25f));
		assertEquals(3723040, FrameRates.parseTime("01:02:03:01", 601, 25f));
		// 602 drop-frame at 29.97: frames 0 and 1 of each minute are skipped, but not at every tenth minute;
		// a frame's start, rounded to ms, stays on that frame
		assertEquals("00:00:01;00", FrameRates.formatTime(1001, 602, 29.97f));
		assertEquals("00:00:59;28", FrameRates.formatTime(60000, 602, 29.97f));
		for (String tc : new String[] {"00:01:00;02", "00:10:00;00"}) {
			assertEquals(tc, FrameRates.formatTime(FrameRates.parseTime(tc, 602, 29.97f), 602, 29.97f));
		}
	}

	@Test
	void timecodeConverterDetectsAndDecodesItsSamples() {
		// the converter's samples (TimecodeFrame.loadSample) and the selection check (fps 30)
		assertEquals(1, FrameRates.detectFormat("00:00:01:28"));
		assertEquals(1933, FrameRates.parseTimecode("00:00:01:28", 1, 0f));
		assertEquals(2, FrameRates.detectFormat("00:00:01.01"));
		assertEquals(1010, FrameRates.parseTimecode("00:00:01.01", 2, 0f));
		assertEquals(3, FrameRates.detectFormat("00:00:01,500"));
		assertEquals(1500, FrameRates.parseTimecode("00:00:01,500", 3, 0f));
		assertEquals(4, FrameRates.detectFormat("[01:02.50]"));
		assertEquals(62500, FrameRates.parseTimecode("[01:02.50]", 4, 0f));
		assertEquals(0, FrameRates.detectFormat("00:00:01:28 aa"));
		assertEquals(-1, FrameRates.parseTimecode("aa", 0, 0f));
	}
}
