/*
 * Part of the server stand-in (stubs/server): the real servers cannot be had here.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * /asr/: do (POST uploads audio and starts a transcription, GET ?tid= polls it) and check. The
 * stand-in recognises no words: the transcript has one numbered cue per speech run of the audio.
 */
final class AsrService implements HttpHandler {

	@Override
	public void handle(final HttpExchange ex) throws IOException {
		try {
			String path = Requests.subPath(ex);
			if (path.equals("do") && "POST".equals(ex.getRequestMethod())) {
				upload(ex);
			} else if (path.equals("do")) {
				Map<String, String> q = Requests.query(ex);
				poll(ex, q.get("tid"), "1".equals(q.get("raw")));
			} else if (path.equals("check")) {
				Job.replyCheck(ex);
			} else {
				Requests.reply(ex, 404, "no such path: " + ex.getRequestURI().getPath());
			}
		} catch (RuntimeException e) {
			Requests.reply(ex, 500, e.toString());
		}
	}

	/** Fields mid, eid, lan, m (audio) or nomedia, mdl, cts, cte, wait; replies success and tid. */
	private static void upload(final HttpExchange ex) throws IOException {
		Map<String, Requests.Part> form = Requests.multipart(ex);
		if (!form.containsKey("mid") || !form.containsKey("eid") || !form.containsKey("lan")) {
			ex.getResponseHeaders().set("success", "0");
			Requests.reply(ex, 200, "fields mid, eid and lan are needed");
			return;
		}
		String mid = form.get("mid").text();
		if (form.containsKey("m")) {
			Job.keepAudio(mid, form.get("m").data);
		}
		AsrJob job = new AsrJob(mid);
		job.submit();
		ex.getResponseHeaders().set("success", "1");
		ex.getResponseHeaders().set("tid", job.id);
		Requests.reply(ex, 200, "");
	}

	/** Headers as the client reads them: queue, processing, errmsg, transcribe-status (+ data). */
	private static void poll(final HttpExchange ex, final String tid, final boolean raw) throws IOException {
		AsrJob job = tid == null ? null : Job.find(AsrJob.class, tid);
		if (job == null) {
			ex.getResponseHeaders().set("errmsg", "404");
			Requests.reply(ex, 200, "no transcription task " + tid);
		} else if (job.replyPending(ex)) {
			return;
		} else if (job.state == Job.FAILED) {
			ex.getResponseHeaders().set("transcribe-status", Integer.toString(job.error));
			Requests.reply(ex, 200, job.errorText);
		} else {
			ex.getResponseHeaders().set("transcribe-status", "1");
			// raw=1 asks for the plain text, one cue a line.
			ex.getResponseHeaders().set("data", raw ? "txt" : "srt");
			Requests.reply(ex, 200, raw ? String.join("\n", job.texts) : Audio.srt(job.times, job.texts));
		}
	}

	/** Cues at the speech runs of the audio kept for the media id. */
	static final class AsrJob extends Job {
		private final String mid;
		volatile List<long[]> times;
		final List<String> texts = new ArrayList<>();

		AsrJob(final String mid) {
			this.mid = mid;
		}

		@Override
		String key() {
			return this.id;
		}

		@Override
		void work() throws Exception {
			File audio = Job.audio(this.mid);
			short[] pcm = audio == null ? null : Audio.decode(audio);
			if (pcm == null) {
				fail(-1, "No audio of media " + this.mid + " on the server.");
				return;
			}
			List<long[]> runs = Audio.speech(pcm);
			if (runs.isEmpty()) {
				fail(-2, "No speech in " + Audio.lengthMs(pcm) + " ms of audio.");
				return;
			}
			for (long[] run : runs) {
				this.texts.add("Speech " + (this.texts.size() + 1) + " (" + (run[1] - run[0]) + " ms)");
			}
			this.times = runs;
		}
	}
}
