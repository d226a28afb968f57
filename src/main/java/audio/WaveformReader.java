package audio;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import render.WaveformRenderer;
import sampling.DownsampledSource;
import util.DelayedTimelineRefresh;
import waveform.WaveformCache;

/**
 * Reads ffmpeg's unsigned 8-bit mono 6 kHz WAV stream and keeps the min/max of every 512 samples.
 */
public final class WaveformReader {

	private static final int BLOCK = 512;
	private static final int SAMPLE_RATE = 6000;

	private volatile boolean cancelled = false;
	private volatile InputStream stream;

	public WaveformReader() {
	}

	/**
	 * Blocks until the stream ends or cancel() is called. With render, the image goes to
	 * WaveformCache, widened to durationMs when the stream is shorter.
	 */
	public void read(InputStream wav, long durationMs, boolean render) {
		this.stream = wav;
		if (this.cancelled) return;

		int[] min = new int[1024];
		int[] max = new int[1024];
		int count = 0;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(wav));
			AudioSampleSource.skipToData(in);
			byte[] buffer = new byte[BLOCK];
			int filled = 0;
			int n;
			while (!this.cancelled && (n = in.read(buffer, filled, BLOCK - filled)) != -1) {
				filled += n;
				if (filled < BLOCK) continue;
				if (count == min.length) {
					min = Arrays.copyOf(min, count * 2);
					max = Arrays.copyOf(max, count * 2);
				}
				reduce(buffer, filled, min, max, count++);
				filled = 0;
			}
			if (filled > 0 && !this.cancelled) {
				if (count == min.length) {
					min = Arrays.copyOf(min, count + 1);
					max = Arrays.copyOf(max, count + 1);
				}
				reduce(buffer, filled, min, max, count++);
			}
		} catch (IOException e) {
			if (!this.cancelled) System.out.println("[waveform] read failed: " + e.getMessage());
			return;
		}
		if (this.cancelled || !render) return;

		// Columns the whole media duration would need, so the image lines up with the timeline.
		int columns = (int)Math.max(count, (long)Math.ceil(durationMs * (double)SAMPLE_RATE / BLOCK / 1000));
		DownsampledSource source = new DownsampledSource(Arrays.copyOf(min, columns), Arrays.copyOf(max, columns));
		WaveformCache.getInstance().setImage(new WaveformRenderer().render(source));
		new DelayedTimelineRefresh(1).start();
	}

	/**
	 * Stops reading; closing the stream unblocks a read in progress.
	 */
	public void cancel() {
		this.cancelled = true;
		try {
			if (this.stream != null) this.stream.close();
		} catch (IOException e) {}
	}

	private static void reduce(byte[] buffer, int length, int[] min, int[] max, int index) {
		int lo = 0;
		int hi = 0;
		for (int i = 0; i < length; i++) {
			int v = (buffer[i] & 0xFF) - 128;
			if (v < lo) lo = v;
			if (v > hi) hi = v;
		}
		min[index] = lo;
		max[index] = hi;
	}
}
