/*
 * Runs the media tools from their menu items against one program started with a four-second clip,
 * plus a two-second clip used as a second input. The tests share that program and reset what they
 * change: spans through span(), in and out points in finally blocks, and dialogs disposed at the
 * end. Outputs are checked through ffprobe's JSON text, read with plain string searches by probe()
 * and duration(), and through the rows of the media info dialog's tables.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.export.InfoTablePanel;
import app.export.MediaInfoDialog;
import app.export.MergeDialog;
import app.export.TimeSpan;
import lang.ButtonStrings;
import log.LogBuffer;
import strings.UiStrings2;
import support.Ui;
import text.UiStrings;
import timeline.PlaybackClock;
import timeline.TimelineManager;
import ui.EditorRegistry;
import ui.TextEditDialog;

/** The media tools, each from its menu item in the running program. */
class MediaToolsTest {

	@TempDir
	static File dir;
	static File clip;
	static File two;

	@BeforeAll
	static void startProgram() throws Exception {
		clip = Ui.clip(dir, "clip.mp4", 4);
		two = Ui.clip(dir, "two.mp4", 2);
		// Starting with a path opens the clip, and the program reports it with a message answered
		// OK within 40 s.
		App.start(clip.getPath());
		assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 40000));
		// The probe gives the timeline its length, which seeks are clamped to.
		Ui.until(() -> PlaybackClock.getInstance().durationSeconds > 0, 20000, "probe");
	}

	@Test
	void mediaInfoShowsTablesProbesAnotherFileAndExtractsItsSubtitleStream() throws Exception {
		File srt = new File(dir, "cue.srt");
		Files.writeString(srt.toPath(), "1\n00:00:00,500 --> 00:00:01,000\nHello\n");
		File mkv = new File(dir, "two.mkv");
		// Copies the two-second clip's streams and the SRT into an MKV, so the SRT becomes stream
		// 2 with the subrip codec.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-i", two.getPath(), "-i", srt.getPath(), "-map", "0", "-map", "1", "-c", "copy",
				mkv.getPath()).inheritIO().start().waitFor());
		App.menu(ButtonStrings.mediaInfoItem);
		Window d = Ui.await(MediaInfoDialog.class, 30000);
		// The dialog is ready once the table for audio stream 1 (aac) appears.
		Ui.until(() -> panel(d, String.format(UiStrings2.audioStreamFormat, "1", "aac")) != null, 10000, "stream tables");
		Map<String, String> format = rows(panel(d, UiStrings2.formatSectionTitle));
		// The "Media ID" row must hold the current media's hash.
		assertEquals(AppContext.getInstance().getMedia().getHash(), format.get("Media ID"));
		// Values are shown JSON-quoted, hence the leading quote before "4.".
		assertTrue(format.get("duration").startsWith("\"4."), format.get("duration"));
		assertEquals("\"h264\"", rows(panel(d, String.format(UiStrings2.videoStreamFormat, "0", "h264"))).get("codec_name"));

		// Choose file probes another one into the same dialog.
		JButton choose = Ui.find(d, JButton.class, b -> UiStrings2.chooseFileButton.equals(b.getText()));
		SwingUtilities.invokeLater(choose::doClick);
		App.choose(mkv);
		// String.valueOf turns a missing row into "null" instead of throwing while the second
		// probe is still running.
		Ui.until(() -> String.valueOf(rows(panel(d, UiStrings2.formatSectionTitle)).get("filename")).contains("two.mkv"), 10000, "second probe");
		// The dialog is filled in one event; this waits for its end.
		SwingUtilities.invokeAndWait(d::validate);
		assertTrue(rows(panel(d, UiStrings2.formatSectionTitle)).get("duration").startsWith("\"2."));

		// The subtitle stream is written as SRT, as the stream map shipped with the program says.
		InfoTablePanel subtitle = panel(d, String.format(UiStrings2.subtitleStreamFormat, "2", "subrip"));
		// The button is found by its label on the subtitle stream's table.
		SwingUtilities.invokeLater(Ui.find(subtitle, JButton.class, b -> "\uf019".equals(b.getText()))::doClick);
		// The output goes to a folder named after the file plus "_Stream_Export", as the file
		// name, a hyphen and the stream index.
		File out = new File(dir, "two_Stream_Export/two-2.srt");
		Ui.until(() -> probe(out).contains("\"codec_name\": \"subrip\""), 30000, out.getPath());
		// The pattern allows a start of 500 to 599 ms, an end of 1000 to 1099 ms and one or more
		// trailing newlines.
		assertTrue(Files.readString(out.toPath()).matches("1\n00:00:00,5\\d\\d --> 00:00:01,0\\d\\d\nHello\n+"), Files.readString(out.toPath()));

		// A timecode track has a type but no codec name; it gets its table like any stream.
		File mov = new File(dir, "tc.mov");
		// A one-second 160x120 test pattern at 25 fps written with a timecode, which the MOV muxer
		// stores as a separate data track (stream 1).
		assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=160x120:r=25", "-timecode", "01:00:00:00",
				mov.getPath()).inheritIO().start().waitFor());
		SwingUtilities.invokeLater(choose::doClick);
		App.choose(mov);
		Ui.until(() -> panel(d, String.format(UiStrings2.streamTitleFormat, 1)) != null, 10000, "the data stream's table");
		SwingUtilities.invokeAndWait(d::dispose);
	}

	@Test
	void mergeJoinsDroppedFilesAndEmptyListGivesFfmpegsMessage() throws Exception {
		App.menu(ButtonStrings.mergeVideosItem);
		Window d = Ui.await(MergeDialog.class, 20000);
		JTextArea list = Ui.find(d, JTextArea.class, t -> true);
		// Starting with an empty list lets ffmpeg fail, and its message shows in the text area.
		Ui.click(d, "开始合并");
		Ui.until(() -> list.getText().contains("Invalid data found when processing input"), 20000, "ffmpeg's message");

		Ui.click(d, "清空列表");
		Drag.files(list, clip, two);
		// Each dropped file becomes a "file '<path>'" line, in the order given.
		assertEquals("file '" + clip.getAbsolutePath() + "'\nfile '" + two.getAbsolutePath() + "'\n", list.getText());
		File out = new File(dir, "merged.mp4");
		SwingUtilities.invokeAndWait(() -> Ui.find(d, JTextField.class, t -> true).setText(out.getAbsolutePath()));
		Ui.click(d, "开始合并");
		Ui.until(() -> out.isFile() && probe(out).contains("\"duration\""), 30000, "merged file");
		// 4 s plus 2 s gives 6 s, within 0.15 s.
		assertEquals(6.0, duration(out), 0.15);
		SwingUtilities.invokeAndWait(d::dispose);
	}

	@Test
	void gifOfSpanUnderPlayheadThenOfInOutRange() throws Exception {
		// A span from 1.0 to 2.0 s with the playhead at 1.5 s inside it: the GIF is named after
		// the span's start in milliseconds and lasts 1 s.
		span(1000, 2000);
		PlaybackClock.getInstance().seek(1500);
		App.menu(ButtonStrings.gifItem);
		File folder = new File(dir, "clip_Snapshots");
		assertGif(new File(folder, "Gif-1000.gif"), 1.0);

		// With in at 0.5 s and out at 2.5 s, the GIF covers that range instead: Gif-500, lasting 2
		// s.
		AppContext.getInstance().setInPoint(500);
		AppContext.getInstance().setOutPoint(2500);
		try {
			App.menu(ButtonStrings.gifItem);
			assertGif(new File(folder, "Gif-500.gif"), 2.0);
		} finally {
			AppContext.getInstance().setInPoint(-1);
			AppContext.getInstance().setOutPoint(-1);
		}
	}

	@Test
	void playFromSpanStartsAtTheSpanNotAtThePlayheadAndRestartsWhilePlaying() throws Exception {
		// A span from 1.0 to 3.8 s with the playhead at 3.2 s: the first reported time must fall
		// between 900 and 3000 ms, near the span start and not at the playhead.
		span(1000, 3800);
		PlaybackClock.getInstance().seek(3200);
		App.menu(ButtonStrings.playSpanItem);
		Ui.until(() -> PlayerController.getInstance().getMediaPlayer().status().time() > 0, 20000, "playing");
		long t = PlayerController.getInstance().getMediaPlayer().status().time();
		// Chosen again while playing, four times in a row: the playhead goes on with the player.
		for (int i = 0; i < 4; i++) {
			App.menu(ButtonStrings.playSpanItem);
			Thread.sleep(300);
		}
		Thread.sleep(1200);
		// Clock and player are read back to back, before the pause changes either one.
		long clock = PlaybackClock.getInstance().getPosition();
		long player = PlayerController.getInstance().getMediaPlayer().status().time();
		App.menu(ButtonStrings.pauseText);
		assertTrue(t >= 900 && t < 3000, "started at " + t);
		// The player reports its time up to about half a second late; twice its pace or a frozen
		// playhead would be over a second off.
		assertTrue(player > 1800 && Math.abs(clock - player) < 700, "playhead " + clock + ", player " + player);
		Ui.until(() -> !PlayerController.getInstance().getMediaPlayer().status().isPlaying(), 20000, "paused");
	}

	@Test
	void recentFilesReopenAProject() throws Exception {
		// Both projects point at the clip, so each open shows the loaded message that is answered
		// OK.
		File first = Project.write(new File(dir, "first.atpj"), clip, "first text");
		File second = Project.write(new File(dir, "second.atpj"), clip, "second text");
		for (File f : new File[] { first, second }) {
			App.menu(ButtonStrings.openProjectItem);
			App.choose(f);
			Ui.answer(ButtonStrings.okText, 20000);
			Ui.until(() -> f.equals(AppContext.getInstance().getProjectFile()), 10000, "opened " + f);
		}
		JMenu recent = null;
		// Searches the first menu for the recent-files submenu by its text; the last match wins.
		for (Component c : DaltaNix.mainFrame.getJMenuBar().getMenu(0).getMenuComponents()) {
			if (c instanceof JMenu && ButtonStrings.recentFilesMenu.equals(((JMenu) c).getText())) {
				recent = (JMenu) c;
			}
		}
		// Opening the submenu fills it.
		JMenu menu = recent;
		SwingUtilities.invokeAndWait(() -> menu.setSelected(true));
		// The most recent project comes first: second, then first.
		assertEquals(second.getPath(), recent.getItem(0).getText());
		JMenuItem item = recent.getItem(1);
		assertEquals(first.getPath(), item.getText());
		SwingUtilities.invokeLater(item::doClick);
		Ui.answer(ButtonStrings.okText, 20000);
		Ui.until(() -> first.equals(AppContext.getInstance().getProjectFile()), 10000, "reopened");
		// Reopening through the submenu restores the first project's text.
		assertEquals("first text", EditorRegistry.getInstance().document.getText());
	}

	@Test
	void logShowsTheLogReadOnly() throws Exception {
		// The appended line must show in the viewer after a newline.
		LogBuffer.appendLine("a line for the viewer");
		App.menu(ButtonStrings.logItem);
		Window w = Ui.await(TextEditDialog.class, 20000);
		JTextArea text = Ui.find(w, JTextArea.class, t -> true);
		assertTrue(text.getText().startsWith(ButtonStrings.logHeader));
		assertTrue(text.getText().contains(ButtonStrings.playerCreated) && text.getText().contains("\na line for the viewer"));
		assertFalse(text.isEditable());
		SwingUtilities.invokeAndWait(w::dispose);
	}

	/** Puts one subtitle span on the timeline, alone. */
	private static void span(long start, long end) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The timeline is cleared before adding so the GIF and play-span tools see this span
			// alone.
			TimelineManager.getInstance().clear();
			TimeSpan s = new TimeSpan("s");
			s.start = start;
			s.end = end;
			TimelineManager.getInstance().add(s);
		});
	}

	private static void assertGif(File gif, double seconds) throws Exception {
		// Waits up to 60 s for the file to exist and probe as GIF. A failed probe returns "", so
		// the wait continues while the file is still being written.
		Ui.until(() -> gif.isFile() && probe(gif).contains("\"codec_name\": \"gif\""), 60000, gif.getPath());
		assertEquals(seconds, duration(gif), 0.15);
	}

	private static InfoTablePanel panel(Window d, String title) {
		// Tables are told apart by the title of their TitledBorder.
		return Ui.find(d, InfoTablePanel.class, p -> p.getBorder() instanceof TitledBorder && title.equals(((TitledBorder) p.getBorder()).getTitle()));
	}

	private static Map<String, String> rows(InfoTablePanel p) {
		JTable t = Ui.find(p, JTable.class, x -> true);
		Map<String, String> rows = new HashMap<>();
		for (int i = 0; i < t.getRowCount(); i++) {
			// Column 0 is the key and column 1 the value; a repeated key keeps the last row.
			rows.put(String.valueOf(t.getValueAt(i, 0)), String.valueOf(t.getValueAt(i, 1)));
		}
		return rows;
	}

	private static String probe(File f) {
		try {
			return Ui.probe(f);
		} catch (Exception e) {
			// Any failure becomes an empty string, so the polling callers treat the file as not
			// ready.
			return "";
		}
	}

	private static double duration(File f) {
		String p = probe(f);
		// 13 is the length of "\"duration\": \"", so i points at the value. For example,
		// "\"duration\": \"6.016000\"" parses as 6.016. The last duration in the text is the one
		// used.
		int i = p.lastIndexOf("\"duration\": \"") + 13;
		return Double.parseDouble(p.substring(i, p.indexOf('"', i)));
	}
}
