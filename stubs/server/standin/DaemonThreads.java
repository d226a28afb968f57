/*
 * Part of the server stand-in (stubs/server): the real servers cannot be had here.
 */
package standin;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads, so the stand-in never keeps a test JVM alive.
 */
final class DaemonThreads implements ThreadFactory {

	private final String name;
	private final AtomicInteger count = new AtomicInteger();

	DaemonThreads(final String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(final Runnable r) {
		Thread t = new Thread(r, this.name + "-" + this.count.incrementAndGet());
		t.setDaemon(true);
		return t;
	}
}
