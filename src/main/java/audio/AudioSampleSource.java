package audio;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The samples of an unsigned 8-bit mono WAV file, held in memory.
 */
public final class AudioSampleSource {

	private byte[] samples = new byte[0];

	/**
	 * An unreadable file gives an empty source.
	 */
	public AudioSampleSource(String wavPath) {
		try (InputStream in = new BufferedInputStream(new FileInputStream(wavPath))) {
			this.samples = readData(in);
		} catch (IOException e) {
			System.out.println("[waveform] read failed: " + e.getMessage());
		}
	}

	public int length() {
		return this.samples.length;
	}

	/**
	 * Sample i as a signed value, -128 to 127.
	 */
	public int sample(int i) {
		return (this.samples[i] & 0xFF) - 128;
	}

	/**
	 * Skips to the data chunk and returns its bytes; a size that does not fit is read to the end
	 * of the stream (ffmpeg writes 0xFFFFFFFF when it streams).
	 */
	static byte[] readData(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		skipToData(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = data.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Reads the RIFF header and every chunk before "data"; returns the data chunk's declared size.
	 */
	static long skipToData(DataInputStream in) throws IOException {
		byte[] id = new byte[4];
		in.readFully(id); // RIFF
		in.readInt(); // size
		in.readFully(id); // WAVE
		while (true) {
			in.readFully(id);
			long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
			if ("data".equals(new String(id, "US-ASCII"))) {
				return size;
			}
			// Chunks are padded to an even length.
			in.skipNBytes(size + (size & 1));
		}
	}
}
