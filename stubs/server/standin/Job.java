/*
 * Part of the server stand-in (stubs/server): the real servers cannot be had here.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;

/**
 * A server job run one at a time in arrival order (so a later job waits in the queue), plus the
 * audio kept per media id. Kept for the life of the process, like a server's storage: a stand-in
 * started again in the same process still knows them.
 */
abstract class Job implements Runnable {

	static final int QUEUED = 0;
	static final int RUNNING = 1;
	static final int DONE = 2;
	static final int FAILED = 3;

	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new DaemonThreads("stand-in-job"));
	private static final List<Job> jobs = new CopyOnWriteArrayList<>();
	static final Map<String, File> audio = new ConcurrentHashMap<>();
	private static final AtomicLong ids = new AtomicLong();

	final String id = Long.toString(ids.incrementAndGet());
	volatile int state = QUEUED;
	/** Negative failure code with its text. */
	volatile int error;
	volatile String errorText;

	/** Queues the job. */
	final void submit() {
		jobs.add(this);
		worker.execute(this);
	}

	@Override
	public final void run() {
		this.state = RUNNING;
		try {
			work();
			if (this.state == RUNNING) {
				this.state = DONE;
			}
		} catch (Exception e) {
			fail(-9, "stand-in: " + e);
		}
	}

	/** Does the job; calls fail() for a job that cannot be done. */
	abstract void work() throws Exception;

	final void fail(final int code, final String text) {
		this.error = code;
		this.errorText = text;
		this.state = FAILED;
	}

	/**
	 * Answers a poll of a job that has not ended: header queue (its place) or processing.
	 *
	 * @return false when the job has ended and the caller answers
	 */
	final boolean replyPending(final HttpExchange ex) throws IOException {
		if (this.state == QUEUED) {
			ex.getResponseHeaders().set("queue", Integer.toString(queuePosition()));
		} else if (this.state == RUNNING) {
			ex.getResponseHeaders().set("processing", "1");
		} else {
			return false;
		}
		Requests.reply(ex, 200, "");
		return true;
	}

	/** Answers check: header media is 1 when audio is kept for the query's mid. */
	static void replyCheck(final HttpExchange ex) throws IOException {
		ex.getResponseHeaders().set("media", audio(String.valueOf(Requests.query(ex).get("mid"))) != null ? "1" : "0");
		Requests.reply(ex, 200, "");
	}

	/** 1 + the number of queued jobs that came before this one. */
	final int queuePosition() {
		int n = 1;
		for (Job j : jobs) {
			if (j == this) {
				break;
			}
			if (j.state == QUEUED) {
				n++;
			}
		}
		return n;
	}

	/** Jobs waiting to run. */
	static int queued() {
		int n = 0;
		for (Job j : jobs) {
			if (j.state == QUEUED) {
				n++;
			}
		}
		return n;
	}

	/** The newest job of the type for the key (media id or task id), null if none. */
	static <T extends Job> T find(final Class<T> type, final String key) {
		for (int i = jobs.size() - 1; i >= 0; i--) {
			Job j = jobs.get(i);
			if (type.isInstance(j) && j.key().equals(key)) {
				return type.cast(j);
			}
		}
		return null;
	}

	/** What a poll names the job by. */
	abstract String key();

	/** Keeps uploaded audio for the media id. */
	static void keepAudio(final String mid, final byte[] data) throws IOException {
		File f = File.createTempFile("stand-in-audio", ".bin");
		f.deleteOnExit();
		Files.write(f.toPath(), data);
		audio.put(mid, f);
	}

	/** The audio uploaded earlier for the media id, null if none. */
	static File audio(final String mid) {
		return audio.get(mid);
	}
}
