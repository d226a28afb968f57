/*
 * Drives the program's Online menu jobs against a local HTTP server from StandIn.start, with the
 * config location pointed at that server before the program starts. The tests run in a fixed
 * @Order and share state. Test 2 generates and opens the clip, and tests 3 to 5 reuse its media,
 * duration and the audio its align job uploaded. The static server field is replaced whenever
 * loseConnectionThenClick restarts the server on the same port, so base stays valid for the whole
 * class. Test 6 only checks that a text-to-speech request is stopped before anything is sent or
 * saved.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import api.account.SessionManager;
import app.export.FloatingNoticeDialog;
import app.export.TimeSpan;
import app.tts.TtsDownloadThread;
import config.AppStrings;
import i18n.Strings;
import lang.ButtonStrings;
import standin.StandIn;
import standin.Uploads;
import support.Ui;
import text.UiStrings;
import timeline.TimelineManager;
import ui.EditorRegistry;
import util.AppUtils;

/** The Online menu's jobs against the server stand-in (stubs/server), as the user starts them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OnlineTest {

	/**
	 * Static, so the one temporary folder lasts for all ordered tests and holds the generated
	 * clip.
	 */
	@TempDir
	static File dir;
	/**
	 * Reassigned by loseConnectionThenClick after a restart, so code must read this field rather
	 * than keep an old reference.
	 */
	static HttpServer server;
	static String base;

	@BeforeAll
	static void startServerAndProgram() throws Exception {
		// Port 0 lets the system choose a free port; the restart later binds that same port again.
		server = StandIn.start(0);
		// The first test expects the config values na.dm and na.ddm to equal exactly this string,
		// trailing slash included.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Set before App.start so the config load at start-up, awaited in the first test, goes to
		// this server.
		System.setProperty("na.cfm", base + "cfg/");
		App.start();
	}

	/** Timeline entries as "start-end text". */
	private static List<String> timeline() {
		// Each entry reads like "0-1333 one", so whole timelines can be compared with a single
		// assertEquals.
		List<String> out = new Vector<>();
		for (TimeSpan ts : TimelineManager.getInstance().getEntries()) {
			out.add(ts.start + "-" + ts.end + " " + ts.getText(false, ""));
		}
		return out;
	}

	private static void click(JLabel l) throws Exception {
		// Clicks at (5,5) with click count 1 and button 1, and waits on the event thread so the
		// click's handlers have run before the caller continues.
		SwingUtilities.invokeAndWait(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1,
				false, MouseEvent.BUTTON1)));
	}

	@Test
	@Order(1)
	void startLoadsConfigAndJobsNeedMedia() throws Exception {
		// The config arrives asynchronously; this polls for up to 20 s until na.sdm has a value.
		Ui.until(() -> AppStrings.get("na.sdm") != null, 20000, "config loaded at start");
		assertEquals(base, AppStrings.get("na.dm"));
		assertEquals(base, AppStrings.get("na.ddm"));
		App.menu(ButtonStrings.aboutServiceItem);
		assertTrue(Ui.answer(ButtonStrings.okText, 20000).contains(base));

		// With no media open, align only shows the no-media message, and no upload is recorded.
		App.menu(ButtonStrings.alignItem);
		assertEquals(UiStrings.noMediaLoaded, Ui.answer(ButtonStrings.okText, 10000));
		assertFalse(SessionManager.getInstance().isUploaded());
	}

	@Test
	@Order(2)
	void alignSpreadsEditorLinesOverTheMedia() throws Exception {
		// 4 s; the tone sounds in 0-1 s and 2-3 s.
		File clip = new File(dir, "clip.mp4");
		// Needs ffmpeg on the path. The volume expression is 1 while t mod 2 is below 1 and 0
		// otherwise, and -shortest trims the output to the 4 s sources.
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=d=4:s=320x240:r=25", "-f", "lavfi", "-i",
				"sine=d=4,volume=eval=frame:volume='lt(mod(t,2),1)'", "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
				clip.getPath()).inheritIO().start();
		// The && short-circuits, so exitValue is only read once the process has ended within 60 s;
		// on a running process it would throw.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0);
		// openMedia ends with a message that Ui.answer confirms, so it is queued rather than
		// waited on from this thread.
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		Ui.answer(ButtonStrings.okText, 20000);
		// The duration is filled in by a probe after opening, so it is zero at first.
		Ui.until(() -> AppContext.getInstance().getMedia().getDuration() > 0, 20000, "probe");
		long d = AppContext.getInstance().getMedia().getDuration();
		SwingUtilities.invokeAndWait(() -> EditorRegistry.getInstance().editor.load("one\ntwo\nthree"));

		App.menu(ButtonStrings.alignItem);
		Ui.until(() -> TimelineManager.getInstance().getEntries().size() == 3, 30000, "aligned SRT imported");
		// Align spreads the lines evenly using integer division. With d = 4000 this gives 0-1333
		// one, 1333-2666 two and 2666-4000 three.
		assertEquals(List.of("0-" + d / 3 + " one", d / 3 + "-" + 2 * d / 3 + " two", 2 * d / 3 + "-" + d + " three"), timeline());
		// The extracted audio is kept in the temp folder under the media's hash, which is what
		// later transcribe jobs reuse.
		assertTrue(new File(AppUtils.getTempFile("align", AppContext.getInstance().getMedia().getHash() + ".ogg")).isFile());
		assertTrue(SessionManager.getInstance().isUploaded());
	}

	/**
	 * Stops the server once the notice shows the upload text, waits for the failed poll's text,
	 * starts the server again and clicks the notice's action; waits for the notice to go.
	 */
	private static void loseConnectionThenClick(String uploaded, String failed, String action) throws Exception {
		// Kept so the server can come back on the same port and the configured base URL still
		// reaches it.
		int port = server.getAddress().getPort();
		// Waiting for the upload text first means the connection is lost during polling, not
		// during the upload.
		Ui.await(w -> w instanceof FloatingNoticeDialog && Ui.find(w, JLabel.class, l -> uploaded.equals(l.getText())) != null, 30000);
		server.stop(0);
		// Both the failure text and the action label must be present before the test clicks.
		Window notice = Ui.await(w -> w instanceof FloatingNoticeDialog && Ui.find(w, JLabel.class, l -> failed.equals(l.getText())) != null
				&& Ui.find(w, JLabel.class, l -> action.equals(l.getText())) != null, 20000);
		JLabel label = Ui.find(notice, JLabel.class, l -> action.equals(l.getText()));
		// Restarted before the click so the retried request finds a server.
		server = StandIn.start(port);
		click(label);
		// The notice is disposed once the result has been fetched, so this wait also proves the
		// fetch succeeded.
		Ui.until(() -> !notice.isDisplayable(), 20000, "fetched and removed");
	}

	@Test
	@Order(3)
	void alignRetriesAfterALostConnection() throws Exception {
		SwingUtilities.invokeAndWait(() -> EditorRegistry.getInstance().editor.load("four\nfive"));
		App.menu(ButtonStrings.alignItem);
		loseConnectionThenClick(Strings.alignUploaded, Strings.alignQueryFailed, Strings.alignRetry);
		long d = AppContext.getInstance().getMedia().getDuration();
		// Exactly two entries means the new align result replaced the three from the previous
		// test. With d = 4000 this gives 0-2000 four and 2000-4000 five.
		assertEquals(List.of("0-" + d / 2 + " four", d / 2 + "-" + d + " five"), timeline());
	}

	@Test
	@Order(4)
	void transcribeFetchesTheResultByHandAfterALostConnection() throws Exception {
		// No media is opened here, so the job works from what the align tests left.
		App.menu(ButtonStrings.transcribeItem);
		loseConnectionThenClick(Strings.waitingForResult, Strings.connectionError, Strings.fetchResult);
		// One cue per sounding second of the audio the align job uploaded.
		List<String> cues = timeline();
		assertEquals(2, cues.size(), cues.toString());
		for (int i = 0; i < 2; i++) {
			// Splitting "0-1000 Speech 1" on a dash or space gives 0, 1000, Speech and 1.
			String[] t = cues.get(i).split("[- ]");
			// Allows 100 ms either way. Cue i must start near 2000*i and end 1000 later, so cue 1
			// is about 2000-3000.
			assertTrue(Math.abs(Long.parseLong(t[0]) - 2000 * i) <= 100 && Math.abs(Long.parseLong(t[1]) - 2000 * i - 1000) <= 100, cues.toString());
			assertTrue(cues.get(i).contains("Speech " + (i + 1)), cues.toString());
		}
	}

	@Test
	@Order(5)
	void transcribeUploadsTheAudioAgainToAServerThatLostIt() throws Exception {
		Uploads.forget();
		// Clearing the timeline first means that reaching two entries can only come from the new
		// transcription.
		SwingUtilities.invokeAndWait(() -> TimelineManager.getInstance().clear());
		App.menu(ButtonStrings.transcribeItem);
		Ui.until(() -> timeline().size() == 2, 30000, "the cues of the audio uploaded again");
	}

	@Test
	@Order(6)
	void textToSpeechStopsAtTheActivationCheck() throws Exception {
		// With a token, only the activation check stops the request.
		AppStrings.set("tk1b", "token");
		// Kept so the finally block can restore the real stdout even if the menu call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush makes every println land in log before it is searched.
		System.setOut(new PrintStream(log, true));
		try {
			App.menu(ButtonStrings.textToSpeechItem);
			// Gives the download thread time to exist; otherwise the wait below could pass before
			// it even started.
			Thread.sleep(2000);
			Ui.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TtsDownloadThread), 10000, "TTS ended");
		} finally {
			System.setOut(out);
		}
		// It logs each request before it sends it; nothing was sent and no audio saved.
		assertFalse(log.toString().contains("executing request"), log.toString());
		// A saved clip would appear in the default folder with the tts- prefix, so zero matches
		// means no audio was written.
		assertEquals(0, AppUtils.getDefaultDirectory().listFiles((f, n) -> n.startsWith("tts-")).length);
	}
}
