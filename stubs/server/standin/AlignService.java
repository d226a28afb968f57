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
 * /alignment/: do/v2 (POST uploads text and audio, GET polls the result), check, status, and vad
 * (POST starts VAD on the audio uploaded for a media id, GET returns its speech spans).
 */
final class AlignService implements HttpHandler {

	@Override
	public void handle(final HttpExchange ex) throws IOException {
		try {
			String path = Requests.subPath(ex);
			boolean post = "POST".equals(ex.getRequestMethod());
			if (path.equals("do/v2") && post) {
				upload(ex);
			} else if (path.equals("do/v2")) {
				poll(ex, Requests.query(ex).get("mid"));
			} else if (path.equals("check")) {
				Job.replyCheck(ex);
			} else if (path.equals("status")) {
				Requests.reply(ex, 200, "queued " + Job.queued());
			} else if (path.equals("vad") && post) {
				startVad(ex, Requests.form(ex).get("mid"));
			} else if (path.equals("vad")) {
				vadResult(ex, Requests.query(ex).get("mid"));
			} else {
				Requests.reply(ex, 404, "no such path: " + ex.getRequestURI().getPath());
			}
		} catch (RuntimeException e) {
			Requests.reply(ex, 500, e.toString());
		}
	}

	/** Fields lan, t (text; its file name is the media id), m (audio) or nomedia, mdl, cts, cte. */
	private static void upload(final HttpExchange ex) throws IOException {
		Map<String, Requests.Part> form = Requests.multipart(ex);
		Requests.Part text = form.get("t");
		if (text == null || text.fileName == null || !form.containsKey("lan")) {
			ex.getResponseHeaders().set("success", "0");
			Requests.reply(ex, 200, "fields t (with the media id as its file name) and lan are needed");
			return;
		}
		String mid = text.fileName;
		StringBuilder files = new StringBuilder("t");
		if (form.containsKey("m")) {
			Job.keepAudio(mid, form.get("m").data);
			files.append(",m");
		}
		AlignJob job = new AlignJob(mid, text.text(), number(form, "mdl"), number(form, "cts"), number(form, "cte"));
		job.submit();
		ex.getResponseHeaders().set("success", "1");
		ex.getResponseHeaders().set("files", files.toString());
		Requests.reply(ex, 200, "");
	}

	private static long number(final Map<String, Requests.Part> form, final String name) {
		return form.containsKey(name) ? Long.parseLong(form.get(name).text().trim()) : -1;
	}

	/** Headers as the client reads them: queue, processing, errmsg, or align-status (+ data: srt). */
	private static void poll(final HttpExchange ex, final String mid) throws IOException {
		AlignJob job = mid == null ? null : Job.find(AlignJob.class, mid);
		if (job == null) {
			ex.getResponseHeaders().set("errmsg", "1");
			Requests.reply(ex, 200, "no alignment for media " + mid);
		} else if (job.replyPending(ex)) {
			return;
		} else if (job.state == Job.FAILED) {
			ex.getResponseHeaders().set("align-status", Integer.toString(job.error));
			ex.getResponseHeaders().set("status-info", Requests.base64(job.errorText));
			Requests.reply(ex, 200, "");
		} else {
			ex.getResponseHeaders().set("align-status", "1");
			ex.getResponseHeaders().set("data", "srt");
			Requests.reply(ex, 200, job.srt);
		}
	}

	/** Finds the speech runs of the audio uploaded for the media id; header start: 1 when done. */
	private static void startVad(final HttpExchange ex, final String mid) throws IOException {
		File audio = mid == null ? null : Job.audio(mid);
		if (audio == null) {
			Requests.reply(ex, 200, "no audio uploaded for media " + mid);
			return;
		}
		VadJob job = new VadJob(mid, audio);
		job.submit();
		ex.getResponseHeaders().set("start", "1");
		Requests.reply(ex, 200, "VAD started for media " + mid + " (job " + job.id + ")");
	}

	/** vad-status 1 and data: vad with "start end" lines in ms; 0 while waiting, negative on failure. */
	private static void vadResult(final HttpExchange ex, final String mid) throws IOException {
		VadJob job = mid == null ? null : Job.find(VadJob.class, mid);
		if (job == null) {
			ex.getResponseHeaders().set("vad-status", "-1");
			Requests.reply(ex, 200, "no VAD started for media " + mid);
		} else if (job.state == Job.DONE) {
			ex.getResponseHeaders().set("vad-status", "1");
			ex.getResponseHeaders().set("data", "vad");
			Requests.reply(ex, 200, job.lines);
		} else {
			ex.getResponseHeaders().set("vad-status", job.state == Job.FAILED ? Integer.toString(job.error) : "0");
			Requests.reply(ex, 200, job.state == Job.FAILED ? job.errorText : "");
		}
	}

	/** Spreads the text's lines evenly over the media length (or the range cts..cte inside it). */
	static final class AlignJob extends Job {
		private final String mid;
		private final String text;
		private final long mdl;
		private final long cts;
		private final long cte;
		volatile String srt;

		AlignJob(final String mid, final String text, final long mdl, final long cts, final long cte) {
			this.mid = mid;
			this.text = text;
			this.mdl = mdl;
			this.cts = cts;
			this.cte = cte;
		}

		@Override
		String key() {
			return this.mid;
		}

		@Override
		void work() throws Exception {
			List<String> lines = new ArrayList<>();
			// The client writes a line holding one space after every line break: blank lines go.
			for (String line : this.text.split("\r?\n")) {
				if (!line.trim().isEmpty()) {
					lines.add(line.trim());
				}
			}
			long length = this.mdl;
			if (length <= 0 && Job.audio(this.mid) != null) {
				short[] pcm = Audio.decode(Job.audio(this.mid));
				length = pcm == null ? -1 : Audio.lengthMs(pcm);
			}
			if (lines.isEmpty()) {
				fail(-2, "The text has no lines to align.");
				return;
			}
			if (length <= 0) {
				fail(-1, "No media length to align the text to.");
				return;
			}
			long from = 0;
			long to = length;
			if (this.cts >= 0 && this.cte > this.cts && this.cte <= length) {
				from = this.cts;
				to = this.cte;
			}
			List<long[]> times = new ArrayList<>();
			for (int i = 0; i < lines.size(); i++) {
				times.add(new long[] {from + (to - from) * i / lines.size(), from + (to - from) * (i + 1) / lines.size()});
			}
			this.srt = Audio.srt(times, lines);
		}
	}

	/** The speech runs of the media's audio as "start end" lines. */
	static final class VadJob extends Job {
		private final String mid;
		private final File audio;
		volatile String lines;

		VadJob(final String mid, final File audio) {
			this.mid = mid;
			this.audio = audio;
		}

		@Override
		String key() {
			return this.mid;
		}

		@Override
		void work() throws Exception {
			short[] pcm = Audio.decode(this.audio);
			if (pcm == null) {
				fail(-1, "The uploaded audio cannot be decoded.");
				return;
			}
			StringBuilder b = new StringBuilder();
			for (long[] run : Audio.speech(pcm)) {
				b.append(run[0]).append(' ').append(run[1]).append('\n');
			}
			this.lines = b.toString();
		}
	}
}
