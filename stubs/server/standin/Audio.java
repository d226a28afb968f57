/*
 * Part of the server stand-in (stubs/server): the real servers cannot be had here.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Uploaded audio: decoded with ffmpeg to 16 kHz mono PCM, its length and its speech runs; SRT text.
 */
final class Audio {

	static final int RATE = 16000;
	/** Analysis frame: 20 ms. */
	private static final int FRAME = RATE / 50;
	/** RMS above this (about -36 dBFS) counts as sound. */
	private static final double LOUD = 520;
	/** Pauses shorter than this join two runs. */
	private static final long JOIN_MS = 300;
	/** Runs shorter than this are dropped. */
	private static final long MIN_MS = 100;

	private Audio() {
	}

	/** The samples of the file, or null when ffmpeg cannot decode it. */
	static short[] decode(final File file) throws IOException, InterruptedException {
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getAbsolutePath(), "-f", "s16le", "-ac", "1",
				"-ar", Integer.toString(RATE), "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
		byte[] raw = p.getInputStream().readAllBytes();
		if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
			return null;
		}
		short[] pcm = new short[raw.length / 2];
		for (int i = 0; i < pcm.length; i++) {
			pcm[i] = (short) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] << 8));
		}
		return pcm;
	}

	static long lengthMs(final short[] pcm) {
		return pcm.length * 1000L / RATE;
	}

	/** Runs of sound as {start, end} in ms: loud 20 ms frames, short pauses joined, short runs dropped. */
	static List<long[]> speech(final short[] pcm) {
		List<long[]> runs = new ArrayList<>();
		long[] run = null;
		for (int f = 0; (f + 1) * FRAME <= pcm.length; f++) {
			double sum = 0;
			for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
				sum += (double) pcm[i] * pcm[i];
			}
			long t = f * 20L;
			if (Math.sqrt(sum / FRAME) > LOUD) {
				if (run != null && t - run[1] < JOIN_MS) {
					run[1] = t + 20;
				} else {
					run = new long[] {t, t + 20};
					runs.add(run);
				}
			}
		}
		runs.removeIf(new ShortRun());
		return runs;
	}

	/** Drops runs shorter than MIN_MS. */
	private static final class ShortRun implements java.util.function.Predicate<long[]> {
		@Override
		public boolean test(final long[] r) {
			return r[1] - r[0] < MIN_MS;
		}
	}

	/** SRT of the cues: times[i] = {start, end} ms with texts[i]. */
	static String srt(final List<long[]> times, final List<String> texts) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < times.size(); i++) {
			b.append(i + 1).append("\r\n").append(time(times.get(i)[0])).append(" --> ").append(time(times.get(i)[1]))
					.append("\r\n").append(texts.get(i)).append("\r\n\r\n");
		}
		return b.toString();
	}

	/** HH:MM:SS,mmm */
	static String time(final long ms) {
		return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}
}
