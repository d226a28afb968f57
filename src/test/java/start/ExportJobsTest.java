/*
 * Drives each export job end to end in the running program, in a fixed order because the tests
 * share its state. The first test runs with no media loaded. The parameterized one loads a
 * two-second clip and the subtitles on its first row and then runs every export menu item. The
 * last opens a long clip and cancels it. Each job starts from its menu item and options dialog,
 * and awaitJobEnd polls for the job thread and the progress dialog. Results are checked with
 * ffprobe's JSON output and with frames taken by ffmpeg and compared pixel by pixel.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.export.ProgressDialog;
import lang.ButtonStrings;
import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import support.Ui;
import text.UiStrings;
import timeline.TimelineManager;
import util.AppUtils;

/**
 * The export jobs through the program: DaltaNix.main, the clip opened from the File menu and the
 * SRT dropped on it, an item of the Export menu, the options dialog's OK, ffmpeg with the progress
 * dialog, and the file read back with ffprobe.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExportJobsTest {

	/**
	 * Matched against the class name of every live thread: an optional "app." prefix, then
	 * "media." and one of the job classes. A thread counts as a running job only when its class is
	 * one of these.
	 */
	private static final String JOBS = "(app\\.)?media\\.(Transcoder|ExtendedEncoder|MkvMuxer|X265Encoder|ProresEncoder|DnxhdEncoder|DnxhrEncoder"
			+ "|Mp4CcMuxer|AssAlphaMovEncoder|PlaygroundEncoder|AudioTranscoder)";

	@TempDir
	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		App.start();
	}

	/** Drops an SRT of two cues (Hello 0-1 s, World 1-2 s) on the program and waits for them. */
	private static void dropSubtitles() throws Exception {
		File srt = new File(dir, "cues.srt");
		Files.writeString(srt.toPath(), "1\n00:00:00,000 --> 00:00:01,000\nHello\n\n2\n00:00:01,000 --> 00:00:02,000\nWorld\n");
		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().openDroppedFiles(List.of(srt).iterator()));
		// Two cues should give two timeline entries; the wait fails after 20 s.
		Ui.until(() -> TimelineManager.getInstance().getEntries().size() == 2, 20000, "subtitles");
	}

	/** Opens the media from the File menu and waits for the probe. */
	private static void openMedia(File clip) throws Exception {
		App.menu(ButtonStrings.openMediaItem);
		App.choose(clip);
		// Ui.answer clicks OK on the message and returns its text, which must be the media-loaded
		// message.
		assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 20000));
		// The test waits until the chosen clip is the current media and its probe info is filled,
		// so later exports see the probed info. The limit is 30 s.
		Ui.until(() -> clip.equals(AppContext.getInstance().getMedia().getFile()) && AppContext.getInstance().getMedia().getInfo() != null, 30000,
				"probe");
	}

	private static Window dialog(String title) throws InterruptedException {
		// Finds a JDialog by its exact title, waiting up to 20 s.
		return Ui.await(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()), 20000);
	}

	/** Waits for the job thread to end and its progress dialog to close. */
	private static void awaitJobEnd(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		// The loop keeps polling while either a job thread is alive or a progress dialog is
		// showing, and stops when both are gone or the deadline passes. Only the thread is
		// asserted afterwards, so a dialog still showing at the deadline does not fail here.
		while (System.currentTimeMillis() < end && (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().matches(JOBS))
				|| Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ProgressDialog && w.isShowing()))) {
			Thread.sleep(100);
		}
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().matches(JOBS)), "job still running");
	}

	/** The one file in the folder whose name ends with the suffix. */
	private static File output(File folder, String suffix) {
		File[] files = folder.listFiles((d, n) -> n.endsWith(suffix));
		// Exactly one match is required. listFiles gives null for a missing folder, and the
		// message reports that as "null".
		assertTrue(files != null && files.length == 1, "one " + suffix + " in " + folder + ": " + (files == null ? null : Arrays.toString(files)));
		return files[0];
	}

	private static JsonObject probe(File f) throws Exception {
		return JsonParser.parseString(Ui.probe(f)).getAsJsonObject();
	}

	/** codec_name of the first stream of the type, or null. */
	private static String codec(JsonObject probe, String type) {
		// Returns the first stream of the type. A missing audio stream gives null, which matches
		// the "-" entries that the CSV source maps to null.
		for (var s : probe.getAsJsonArray("streams")) {
			if (type.equals(s.getAsJsonObject().get("codec_type").getAsString())) {
				return s.getAsJsonObject().get("codec_name").getAsString();
			}
		}
		return null;
	}

	/** The frame at the time, scaled to 320x240, with alpha. */
	private static BufferedImage frame(File f, double seconds) throws Exception {
		// The temporary PNG lives in the temp directory and is removed with it.
		File png = File.createTempFile("frame", ".png", dir);
		// -ss before -i seeks in the input. The scale puts the output frame and the source clip
		// frame at the same 320x240 size, and rgba keeps the alpha channel.
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", f.getAbsolutePath(), "-frames:v", "1",
				"-vf", "scale=320:240,format=rgba", "-y", png.getAbsolutePath()).inheritIO().start();
		// Fails if ffmpeg has not finished within 30 s or exits non-zero.
		assertTrue(p.waitFor(30, TimeUnit.SECONDS) && p.exitValue() == 0, "frame of " + f);
		return ImageIO.read(png);
	}

	/** Pixels of the lower third that differ strongly: the subtitle text drawn into one frame. */
	private static int textPixels(BufferedImage a, BufferedImage b) {
		int n = 0;
		// Rows 160 to 239 are the lower third of the 240-row frame, where the subtitles are drawn.
		for (int y = 160; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				int p = a.getRGB(x, y);
				int q = b.getRGB(x, y);
				// The summed red, green and blue differences range from 0 to 765, and alpha is
				// ignored. For example, white against black gives 765 and counts, while grey 200
				// against 128 gives 72 * 3 = 216 and does not.
				int d = Math.abs((p >> 16 & 255) - (q >> 16 & 255)) + Math.abs((p >> 8 & 255) - (q >> 8 & 255)) + Math.abs((p & 255) - (q & 255));
				if (d > 240) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	@Order(1)
	void withoutMediaOnlyTheSubtitleMovieRuns() throws Exception {
		App.menu(ButtonStrings.exportVideoItem);
		// Without media, the video export shows a message instead of starting a job.
		assertEquals(UiStrings.noMediaLoaded, Ui.answer(ButtonStrings.okText, 10000));
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().matches(JOBS)));

		dropSubtitles();
		// Older ".alphasub-prores.mov" files in the default directory are removed, so output()
		// finds exactly one.
		for (File old : AppUtils.getDefaultDirectory().listFiles((d, n) -> n.endsWith(".alphasub-prores.mov"))) {
			old.delete();
		}
		App.menu(ButtonStrings.exportAssMovItem);
		Window options = dialog(UiStrings.alphaOptionsTitle);
		// A small canvas keeps the run short.
		SwingUtilities.invokeAndWait(() -> Ui.find(options, JComboBox.class, c -> c.isEditable()).setSelectedItem("320x240"));
		Ui.click(options, ButtonStrings.ok);
		awaitJobEnd(60000);
		File mov = output(AppUtils.getDefaultDirectory(), ".alphasub-prores.mov");
		JsonObject probe = probe(mov);
		assertEquals("prores", codec(probe, "video"));
		// The yuva444p pixel format in the probe shows that the alpha plane was kept.
		assertTrue(probe.toString().contains("yuva444p"), "alpha plane");
		// Transparent canvas, with the first subtitle drawn opaque.
		BufferedImage img = frame(mov, 0.5);
		// >>> 24 gives the alpha byte, 0 to 255. The top-left pixel must be fully transparent.
		assertEquals(0, img.getRGB(5, 5) >>> 24, "canvas alpha");
		long opaque = 0;
		for (int y = 160; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				// At 0.5 s "Hello" is shown, so the lower third should hold pixels with alpha
				// above 128.
				opaque += (img.getRGB(x, y) >>> 24) > 128 ? 1 : 0;
			}
		}
		assertTrue(opaque > 30, "subtitle pixels " + opaque);
	}

	/** menu item, options dialog ("-" none), output suffix, container, video codec, audio codec, subtitle codec, burned in */
	@ParameterizedTest
	@Order(2)
	@CsvSource(nullValues = "-", delimiter = '|', value = {
		ButtonStrings.exportVideoItem + "|" + UiStrings.videoOptionsTitle + "|.mp4|mp4|h264|aac|-|true",
		ButtonStrings.exportExtendedItem + "|" + UiStrings.extendedOptionsTitle + "|.mp4|mp4|h264|aac|-|true",
		ButtonStrings.exportMkvItem + "|" + UiStrings.mkvOptionsTitle + "|.mkv|matroska|h264|aac|ass|false",
		ButtonStrings.exportX265Item + "|" + UiStrings.videoOptionsTitle + "|.x265.mp4|mp4|hevc|aac|-|true",
		ButtonStrings.exportProresItem + "|-|.prores.mov|mov|prores|pcm_s16le|-|true",
		ButtonStrings.exportDnxhdItem + "|" + UiStrings.dnxhdOptionsTitle + "|.dnxhd.mov|mov|dnxhd|pcm_s16le|-|true",
		ButtonStrings.exportDnxhrItem + "|" + UiStrings.dnxhrOptionsTitle + "|.dnxhr.mov|mov|dnxhd|pcm_s16le|-|true",
		ButtonStrings.exportMp4CcItem + "|" + UiStrings.mp4CcOptionsTitle + "|.cc.mp4|mp4|h264|aac|mov_text|false",
		ButtonStrings.exportPlaygroundItem + "|-|.playground.mp4|mp4|h264|aac|-|true",
		ButtonStrings.exportAudioItem + "|" + UiStrings.audioOptionsTitle + "|.mp3|mp3|-|mp3|-|false"
	})
	void exportWritesTheFile(String item, String title, String suffix, String format, String video, String audio, String subtitle, boolean burned)
			throws Exception {
		// Media and subtitles are loaded only while no media is open, which is the first row.
		// Later rows reuse them.
		File clip = Ui.clip(dir, "clip.mp4", 2);
		if (AppContext.getInstance().getMedia() == null) {
			openMedia(clip);
			dropSubtitles();
		}
		boolean audioOnly = item.equals(ButtonStrings.exportAudioItem);
		// Audio exports go to an "_Audio_Export" folder beside the clip and the others to
		// "_Video_Export". The folder is wiped for each row because ".mp4" would also match
		// ".x265.mp4", ".cc.mp4" and ".playground.mp4", and output() needs exactly one match.
		File folder = new File(AppUtils.suffixedDirectory(clip.getPath(), audioOnly ? "_Audio_Export" : "_Video_Export"));
		FileUtils.deleteDirectory(folder);
		// The H.264 job also carries the in/out range: 0.5 s to 1.5 s.
		long offset = item.equals(ButtonStrings.exportVideoItem) ? 500 : 0;
		// -1 clears the points. The H.264 row sets in to 500 and out to 1500, so its output should
		// last 1.0 s instead of 2.0 s.
		AppContext.getInstance().setInPoint(offset > 0 ? offset : -1);
		AppContext.getInstance().setOutPoint(offset > 0 ? offset + 1000 : -1);
		try {
			App.menu(item);
			// With a title, the dialog's OK starts the job. Without one (the CSV's "-"), the menu
			// item starts the job directly, and the test waits for its progress dialog.
			if (title != null) {
				Ui.click(dialog(title), ButtonStrings.ok);
			} else {
				Ui.await(ProgressDialog.class, 20000);
			}
			awaitJobEnd(60000);
		} finally {
			// Resetting in finally lets later rows and tests export the whole clip even when this
			// row fails.
			AppContext.getInstance().setInPoint(-1);
			AppContext.getInstance().setOutPoint(-1);
		}

		File out = output(folder, suffix);
		JsonObject probe = probe(out);
		// The check uses contains because ffprobe can report several names in format_name; for MP4
		// it reports a comma-separated list that includes "mp4".
		assertTrue(probe.getAsJsonObject("format").get("format_name").getAsString().contains(format), probe.toString());
		assertEquals(video, codec(probe, "video"));
		assertEquals(audio, codec(probe, "audio"));
		assertEquals(subtitle, codec(probe, "subtitle"));
		double duration = probe.getAsJsonObject("format").get("duration").getAsDouble();
		// 0.2 s of tolerance either way.
		assertEquals(offset > 0 ? 1.0 : 2.0, duration, 0.2, "duration");
		if (video != null) {
			// 0.3 s into the output is 0.3 s after the range start in the media, under "Hello".
			int text = textPixels(frame(out, 0.3), frame(clip, 0.3 + offset / 1000.0));
			// Burned-in rows must differ from the source frame in more than 40 lower-third pixels.
			// Soft subtitle tracks (ASS, mov_text) and the audio-only export leave the picture
			// unchanged.
			assertEquals(burned, text > 40, "subtitle pixels " + text);
		}
	}

	@Test
	@Order(3)
	void cancelFromTheProgressDialogStopsFfmpeg() throws Exception {
		// A 60-second clip keeps the job running long enough to be cancelled.
		File longClip = Ui.clip(dir, "long.mp4", 60);
		openMedia(longClip);
		File folder = new File(AppUtils.suffixedDirectory(longClip.getPath(), "_Video_Export"));
		// Two rounds: a plain click on the bar asks for confirmation, answered Yes, while an
		// Alt-click is expected to stop the job without a prompt.
		for (boolean alt : new boolean[] {false, true}) {
			FileUtils.deleteDirectory(folder);
			App.menu(ButtonStrings.exportVideoItem);
			Ui.click(dialog(UiStrings.videoOptionsTitle), ButtonStrings.ok);
			ProgressDialog progress = (ProgressDialog) Ui.await(ProgressDialog.class, 20000);
			// Waits until the progress dialog's title is no longer the transcode title before
			// clicking.
			Ui.await(w -> w == progress && !UiStrings.transcodeTitle.equals(progress.getTitle()), 20000);
			ProgressDialog.Bar bar = progress.getBarComponent();
			// A synthetic single click at (5, 5) is dispatched straight to the bar on the event
			// thread, with the Alt modifier in the second round.
			SwingUtilities.invokeLater(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					alt ? InputEvent.ALT_DOWN_MASK : 0, 5, 5, 1, false)));
			if (!alt) {
				assertEquals(UiStrings.transcodeCancelMessage, Ui.answer(ButtonStrings.yesText, 10000));
			}
			awaitJobEnd(30000);
			// No live child process may still mention the output folder's name on its command
			// line.
			assertFalse(ProcessHandle.current().descendants().anyMatch(h -> h.isAlive() && h.info().commandLine().orElse("").contains(folder.getName())),
					"ffmpeg still running");
			// Both ways ffmpeg closes its file: a readable MP4, shorter than the clip.
			JsonObject format = probe(output(folder, ".mp4")).getAsJsonObject("format");
			assertNotNull(format, "readable file");
			double duration = format.get("duration").getAsDouble();
			// The file must exist and last between 0 and 55 s of the 60-second clip.
			assertTrue(duration > 0 && duration < 55, "stopped early: " + duration);
		}
	}
}
