package util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and discards a stream until its end, so a child process never blocks on a full pipe.
 */
public final class StreamDrainer extends Thread {

	private final InputStream in;

	public StreamDrainer(InputStream in) {
		this.in = in;
		setDaemon(true);
	}

	@Override
	public final void run() {
		byte[] buf = new byte[8192];
		try {
			while (in.read(buf) != -1) {
			}
		} catch (IOException e) {
		}
	}
}
