package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.daltanix.main.AppContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import app.export.TimeSpan;
import app.export.VadTestDialog;
import lang.ButtonStrings;
import standin.StandIn;
import support.Ui;
import timeline.TimelineManager;

/** The VAD test dialog against the stand-in, reached by the host name the dialog names. */
class SubtitleToolsVadTest {

	static {
		// Set before this fresh JVM's first name lookup: align-api.example is this machine.
		System.setProperty("jdk.net.hosts.file", new File("stubs/hosts").getAbsolutePath());
	}

	@TempDir
	static File dir;

	@Test
	void vadSpansFromTheServerGoOnTheHelperTrack() throws Exception {
		HttpServer server = StandIn.start(80);
		try {
			// Tone 0-1 s, silence, tone 2-3 s.
			File clip = new File(dir, "speech.mp4");
			Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=3:s=160x120:r=25", "-f", "lavfi", "-i",
					"sine=f=440:d=3", "-af", "volume=enable='between(t,1,2)':volume=0", "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p",
					"-c:a", "aac", clip.getAbsolutePath()).inheritIO().start();
			assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0);
			App.start(clip.getPath());
			assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 40000));
			// The alignment upload leaves the media's audio on the server; VAD works on that.
			String mid = AppContext.getInstance().getMedia().getHash();
			Request.Post("http://align-api.example/alignment/do/v2").body(MultipartEntityBuilder.create()
					.addBinaryBody("t", "line".getBytes(), ContentType.TEXT_PLAIN, mid).addTextBody("lan", "en")
					.addBinaryBody("m", clip).build()).execute().discardContent();

			App.menu(ButtonStrings.vadTestItem);
			Window w = Ui.await(VadTestDialog.class, 20000);
			JTextArea nodes = Ui.find(w, JTextArea.class, a -> true);
			Ui.until(() -> Ui.find(w, JLabel.class, l -> l.getText().startsWith("MediaID=")) != null, 10000, "the media id shown");
			JLabel status = Ui.find(w, JLabel.class, l -> l.getText().startsWith("MediaID="));
			assertEquals("MediaID=" + mid, status.getText());
			// OK before there are nodes: the dialog's own message, and it stays open.
			Ui.click(w, "OK");
			assertEquals("解析失败", status.getText());

			Ui.click(w, "发起Vad任务");
			long end = System.currentTimeMillis() + 30000;
			while (nodes.getText().isEmpty() && System.currentTimeMillis() < end) {
				Ui.click(w, "查询Vad结果");
				Thread.sleep(200);
			}
			// Pairs as pasted from elsewhere: doubled spaces and Windows line ends.
			SwingUtilities.invokeAndWait(() -> nodes.setText(nodes.getText().replace(" ", "  ").replace("\n", "\r\n")));
			Ui.click(w, "OK");
			Ui.until(() -> !w.isShowing(), 5000, "the dialog to close");
			List<TimeSpan> spans = TimelineManager.getInstance().getEntries().stream().filter(t -> t.getTrackIndex() == 0)
					.collect(Collectors.toList());
			assertEquals(2, spans.size(), nodes.getText());
			long[] expected = {0, 1000, 2000, 3000};
			for (int i = 0; i < 4; i++) {
				long at = i % 2 == 0 ? spans.get(i / 2).start : spans.get(i / 2).end;
				assertTrue(Math.abs(at - expected[i]) <= 60, nodes.getText());
			}
		} finally {
			server.stop(0);
		}
	}
}
