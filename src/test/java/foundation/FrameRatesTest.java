/*
 * Checks FrameRates format detection and timecode parsing on an SRT time, an LRC tag and text.
 */
package foundation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import timing.FrameRates;

/** The timecode converter's formats that its job test (samples 1 and 2) does not reach. */
class FrameRatesTest {

	@Test
	void timecodeConverterDetectsAndDecodesSrtAndLrcTimesAndRejectsText() {
		assertEquals(3, FrameRates.detectFormat("00:00:01,500"));
		assertEquals(1500, FrameRates.parseTimecode("00:00:01,500", 3, 0f));
		assertEquals(4, FrameRates.detectFormat("[01:02.50]"));
		// [01:02.50] is 62*1000 + 500 = 62500 ms.
		assertEquals(62500, FrameRates.parseTimecode("[01:02.50]", 4, 0f));
		// A timecode followed by text is detected as format 0, and text alone parses to -1.
		assertEquals(0, FrameRates.detectFormat("00:00:01:28 aa"));
		assertEquals(-1, FrameRates.parseTimecode("aa", 0, 0f));
	}
}
