/*
 * Drives the running program end to end through project files, subtitle imports, the ASS export
 * and sessions. The program is started once for the class, and each test begins from a new session
 * made on the event thread. Files enter through the same call a drop uses, and results are read
 * back from the timeline and the editor. spans() flattens the timeline into "start-end text"
 * entries joined by "|", so one string comparison checks times, text and order together. Actions
 * that end in a modal dialog are queued with invokeLater, and Ui.answer presses the dialog's
 * button and returns its message.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonParser;

import app.export.TimeSpan;
import lang.ButtonStrings;
import org.daltanix.main.AppContext;
import org.daltanix.main.AutoSaveTimer;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;
import output.OutputFiles;
import support.Ui;
import timeline.PlaybackClock;
import timeline.TimelineManager;
import ui.EditorRegistry;
import ui.ProjectListDialog;
import util.AppUtils;

/** Through the running program: project files, subtitle imports, the ASS export, sessions. */
class ProjectSessionTest {

	/** Windows line ends and a BOM, as SRT files often come. */
	static final String SRT = "\uFEFF1\r\n00:00:00,500 --> 00:00:01,200\r\nOne\r\n\r\n2\r\n00:00:01,500 --> 00:00:02,000\r\nTwo\r\nlines\r\n\r\n"
			+ "3\r\n00:01:02,345 --> 00:01:03,000\r\nThree\r\n";
	/**
	 * The millisecond spans SRT must give: 00:00:00,500 becomes 500, and 00:01:02,345 becomes
	 * 62*1000+345 = 62345. The two-line cue keeps its line break inside the text.
	 */
	static final String SRT_SPANS = "500-1200 One|1500-2000 Two\nlines|62345-63000 Three";

	/**
	 * One folder for the whole class, since the program is started once and its state lasts from
	 * test to test.
	 */
	@TempDir
	static File dir;
	static File clip;
	static File srt;

	@BeforeAll
	static void startProgram() throws Exception {
		clip = Ui.clip(dir, "clip.mp4", 2);
		srt = write("cues.srt", SRT);
		// main runs once per class; the wait covers both the main window and the player, since
		// tests open media right away.
		DaltaNix.main(new String[0]);
		Ui.until(() -> DaltaNix.mainFrame != null && PlayerController.getInstance().isReady(), 40000, "the program");
	}

	@BeforeEach
	void newSession() throws Exception {
		// Waits for the new session, so a test never sees entries, text or a project file left by
		// the previous one.
		edt(() -> DaltaNix.getInstance().initializeSession());
	}

	@Test
	void savedProjectOpensWithItsSubtitlesAndMedia() throws Exception {
		// invokeLater and not edt: opening media ends in a modal message, which would keep
		// invokeAndWait from returning until Ui.answer presses OK.
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 20000));
		drop(srt);
		File project = new File(dir, "song.atpj");
		// With a project file already set, the Yes answer below saves to it without asking for a
		// name.
		AppContext.getInstance().setProjectFile(project);
		// New project, answering Yes to "save the changes": saves, then starts a new session
		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().confirmClose());
		assertEquals(ButtonStrings.saveChangesPrompt, Ui.answer(ButtonStrings.yesText, 10000));
		// Both are polled because the save and the new session happen after the dialog has closed.
		Ui.until(() -> project.exists() && AppContext.getInstance().getMedia() == null, 10000, "the saved file");

		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().openProject(project));
		assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 20000));
		// An empty job waited on: it runs after every job queued before it, so the checks below
		// see the project fully loaded.
		edt(() -> {
		});
		assertEquals(SRT_SPANS, spans());
		assertEquals(clip.getAbsoluteFile(), AppContext.getInstance().getMedia().getFile().getAbsoluteFile());
		assertEquals(project, AppContext.getInstance().getProjectFile());
		// The editor holds one line per entry, and the two-line cue is joined by a space there.
		assertEquals("One\nTwo lines\nThree\n", editorText());

		// Valid JSON with the project extension that openProject does not accept must end in the
		// load-failed message.
		File notProject = write("notes.atpj", "{\"spans\":[]}");
		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().openProject(notProject));
		assertEquals(ButtonStrings.projectLoadFailed, Ui.answer(ButtonStrings.okText, 10000));
	}

	@Test
	void sidecarProjectReplacesTheTimelineWhenMediaOpens() throws Exception {
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		Ui.answer(ButtonStrings.okText, 20000);
		drop(srt);
		File sidecar = new File(dir, "clip.atpj");
		// Saved beside the media under its base name, so the later openMedia(clip, true) finds it.
		PlaybackClock.getInstance().exportFile(sidecar);

		edt(() -> DaltaNix.getInstance().initializeSession());
		// A different LRC entry in the new session proves the sidecar replaced the timeline rather
		// than adding to it.
		drop(write("other.lrc", "[00:30.00]Other\n"));
		// File > Open media keeps the session, and loads the project saved beside the media
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, true));
		assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 20000));
		edt(() -> {
		});
		assertEquals(SRT_SPANS, spans());
		assertEquals("One\nTwo lines\nThree\n", editorText());
		assertEquals(sidecar, AppContext.getInstance().getProjectFile());
	}

	@Test
	void droppedSrtBecomesTimelineEntries() throws Exception {
		// The BOM and the CRLF line ends must not reach the entries' text or times.
		drop(srt);
		assertEquals(SRT_SPANS, spans());
		assertEquals("One\nTwo lines\nThree\n", editorText());
	}

	@Test
	void droppedLrcAndAssBecomeTimelineEntries() throws Exception {
		// several tags on a line, an info tag, an empty cue that only ends the one before, 5 s for the last
		drop(write("song.lrc", "[ar:Someone]\n[00:01.00][00:05.50]Chorus\n[00:03.20]Verse\n[00:07.00]\n[00:08.00]Last\n"));
		// The [ar:] tag gives no entry. Chorus carries two tags, so it appears at 1000 and 5500;
		// each entry ends where the next tag starts, Verse ending the first Chorus at 3200. The
		// empty cue at 7000 only ends the second Chorus, and Last has no next tag, so it gets
		// 8000+5000 = 13000.
		assertEquals("1000-3200 Chorus|3200-5500 Verse|5500-7000 Chorus|8000-13000 Last", spans());

		edt(() -> DaltaNix.getInstance().initializeSession());
		drop(write("song.ass", "[Script Info]\nPlayResX: 320\n\n[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
				+ "Dialogue: 0,0:00:01.00,0:00:02.50,Default,,0,0,0,,Hello, world\\NSecond\n"
				+ "Comment: 0,0:00:03.00,0:00:04.00,Default,,0,0,0,,not shown\n"
				+ "Dialogue: 0,0:01:02.05,0:01:03.00,Default,,0,0,0,,{\\i1}Tagged{\\i0}\n"));
		// The Comment line gives no entry, \N becomes a line break, the comma survives because
		// Text is the last field, override tags stay in the text, and 0:01:02.05 is 62*1000 + 5*10
		// = 62050.
		assertEquals("1000-2500 Hello, world\nSecond|62050-63000 {\\i1}Tagged{\\i0}", spans());
	}

	@Test
	void assFileForTheVideoExportsReadsBack() throws Exception {
		drop(srt);
		// The read-back below expects only the three SRT entries, so these two added spans must
		// not come back through the ASS file.
		TimeSpan vad = new TimeSpan("vad");
		TimeSpan skipped = new TimeSpan("skipped");
		skipped.setSkipped(true);
		edt(() -> {
			PlaybackClock.getInstance().addTimeSpan(vad, 0, false);
			PlaybackClock.getInstance().addTimeSpan(skipped, 1, false);
		});
		// as the DNxHD/DNxHR/extended/ASS-MOV encoders get it
		OutputFiles.reset();
		File ass = OutputFiles.getAssFile();
		// ffprobe must find an ass stream, so the file is one the encoders can read as a subtitle
		// track.
		assertTrue(Ui.probe(ass).contains("\"codec_name\": \"ass\""), "ffprobe does not read the ASS file");

		edt(() -> DaltaNix.getInstance().initializeSession());
		// Imported into an empty session, so the timeline holds only what the file gives back;
		// 62345 ms is written to the centisecond and returns as 62340.
		edt(() -> OutputFiles.importAss(ass));
		// ASS times are in centiseconds
		assertEquals(SRT_SPANS.replace("62345", "62340"), spans());
	}

	@Test
	void newProjectEmptiesTheSession() throws Exception {
		drop(srt);
		AppContext context = AppContext.getInstance();
		// Kept to prove the new session gets a different id.
		String id = context.getProjectId();
		context.setLabel("song");
		context.setInPoint(500);
		context.setNote("note");
		context.setProjectFile(new File(dir, "old.atpj"));
		// New project, answering No to "save the changes"
		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().confirmClose());
		// No discards the changes and starts the new session without writing the project file.
		Ui.answer(ButtonStrings.noText, 10000);
		edt(() -> {
		});
		assertEquals("", spans());
		assertEquals("", editorText());
		assertEquals("", context.getLabel());
		// -1 is what the cleared session reports for the range start, after the in point of 500
		// set above.
		assertEquals(-1, context.getRangeStart());
		assertEquals("", context.getNote());
		assertNull(context.getProjectFile());
		assertFalse(id.equals(context.getProjectId()));
		// The new session has nothing unsaved.
		assertTrue(context.canDiscardChanges(false));
	}

	@Test
	void autosaveWritesTheBackupWithoutAsking() throws Exception {
		drop(srt);
		File project = new File(dir, "unsaved.atpj");
		AppContext.getInstance().setProjectFile(project);
		File backup = autosave();
		// The backup's spans array must hold the three SRT entries.
		assertEquals(3, JsonParser.parseString(Files.readString(backup.toPath())).getAsJsonObject().getAsJsonArray("spans").size());
		assertFalse(project.exists(), "autosave wrote the project file");
		// The session must still count as changed after a backup is written.
		assertFalse(AppContext.getInstance().canDiscardChanges(false), "autosave cleared the unsaved changes");
		// No file dialog or option pane may be showing after the autosave.
		for (Window w : Window.getWindows()) {
			assertFalse(w.isShowing() && (w instanceof FileDialog || Ui.find(w, JOptionPane.class, x -> true) != null), "autosave asked");
		}
	}

	@Test
	void typedScriptCountsAsContent() throws Exception {
		// Only typed text and no timeline entries: the backup and the save prompt must still treat
		// the session as changed.
		edt(() -> EditorRegistry.getInstance().editor.getTextArea().replaceSelection("A line typed\n"));
		File backup = autosave();
		assertEquals("A line typed\n", JsonParser.parseString(Files.readString(backup.toPath())).getAsJsonObject().get("text").getAsString());
		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().confirmClose());
		// Cancel keeps the session, so the typed text stays in the editor.
		assertEquals(ButtonStrings.saveChangesPrompt, Ui.answer(ButtonStrings.cancelText, 10000));
		assertEquals("A line typed\n", editorText());
	}

	@Test
	void importedProjectAddsToTheTimeline() throws Exception {
		// The trailing tag with no text ends Added at 10000, so it spans 3000-10000.
		drop(write("two.lrc", "[00:03.00]Added\n[00:10.00]"));
		File other = new File(dir, "other.atpj");
		PlaybackClock.getInstance().exportFile(other);

		edt(() -> DaltaNix.getInstance().initializeSession());
		drop(srt);
		// Importing adds to the timeline: the entry lands in time order between 2000 and 62345,
		// while the editor appends its text at the end.
		edt(() -> PlaybackClock.getInstance().importFile(other));
		assertEquals("500-1200 One|1500-2000 Two\nlines|3000-10000 Added|62345-63000 Three", spans());
		assertEquals("One\nTwo lines\nThree\nAdded\n", editorText());
	}

	@Test
	void projectListOpensABackup() throws Exception {
		drop(srt);
		String id = AppContext.getInstance().getProjectId();
		autosave();
		edt(() -> DaltaNix.getInstance().initializeSession());

		SwingUtilities.invokeLater(DaltaNix::showProjectList);
		Window w = Ui.await(ProjectListDialog.class, 10000);
		JList<?> list = Ui.find(w, JList.class, x -> true);
		// Newest first, so the backup just written is at index 0.
		assertEquals(id + ".atpj", ((File) list.getModel().getElementAt(0)).getName(), "newest backup not first");
		Ui.click(w, ButtonStrings.openButtonText);
		edt(() -> {
		});
		assertEquals(SRT_SPANS, spans());
		assertEquals(id, AppContext.getInstance().getProjectId());
		// The backup's id comes back, but no project file is set.
		assertNull(AppContext.getInstance().getProjectFile(), "a backup must be saved under a new name");
	}

	/** One tick of the autosave timer; returns the backup once written. */
	static File autosave() throws Exception {
		// Backups are named by the project id inside the data folder's backup folder.
		File backup = new File(new File(AppUtils.getDataDir(), "backup"), AppContext.getInstance().getProjectId() + ".atpj");
		// Runs the timer's first listener directly on the event thread, with a null event, instead
		// of waiting for it to fire.
		edt(() -> AutoSaveTimer.getInstance().getTimer().getActionListeners()[0].actionPerformed(null));
		Ui.until(backup::exists, 10000, "the backup");
		return backup;
	}

	static String spans() {
		// Streams a copy of the entry list rather than the list itself.
		return new ArrayList<>(TimelineManager.getInstance().getEntries()).stream().map(t -> t.start + "-" + t.end + " " + t.getText(true, ""))
				.collect(Collectors.joining("|"));
	}

	static String editorText() {
		return EditorRegistry.getInstance().editor.getTextArea().getText();
	}

	static void drop(File f) throws Exception {
		edt(() -> DaltaNix.getInstance().openDroppedFiles(List.of(f).iterator()));
	}

	static void edt(Runnable r) throws Exception {
		// A failure inside r is rethrown by invokeAndWait as an InvocationTargetException, so it
		// fails the test.
		SwingUtilities.invokeAndWait(r);
	}

	static File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		// Written as UTF-8, so the SRT's BOM becomes its three UTF-8 bytes at the start of the
		// file.
		Files.writeString(f.toPath(), text, StandardCharsets.UTF_8);
		return f;
	}

}
