package sampling;

import audio.AudioSampleSource;

/**
 * Minimum and maximum per block of samples, one pair per waveform column.
 */
public final class DownsampledSource {

	private int[] min;
	private int[] max;

	/**
	 * Per block of block samples, the min/max over every step-th sample of the block.
	 */
	public DownsampledSource(AudioSampleSource src, int block, int step) {
		int count = (src.length() + block - 1) / block;
		this.min = new int[count];
		this.max = new int[count];
		for (int b = 0; b < count; b++) {
			int lo = 0;
			int hi = 0;
			int end = Math.min(src.length(), (b + 1) * block);
			for (int i = b * block; i < end; i += step) {
				int v = src.sample(i);
				if (v < lo) lo = v;
				if (v > hi) hi = v;
			}
			this.min[b] = lo;
			this.max[b] = hi;
		}
	}

	/**
	 * Pairs already reduced elsewhere (the streamed WaveformReader).
	 */
	public DownsampledSource(int[] min, int[] max) {
		this.min = min;
		this.max = max;
	}

	public int length() {
		return this.min.length;
	}

	public int min(int i) {
		return this.min[i];
	}

	public int max(int i) {
		return this.max[i];
	}
}
