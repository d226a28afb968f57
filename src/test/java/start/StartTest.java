/*
 * Starts the program once with the generated clip as its argument, as a command line would, and
 * then checks the main window, opening media through the menu and file chooser, play and pause,
 * find and replace, and save-as. The tests have no declared order and share the one running
 * program, so the play test reopens the clip itself. Results are read back from singletons such as
 * AppContext, PlayerController and TimelineManager, and from the messages that Ui.answer confirms.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.MediaFile;
import org.daltanix.main.PlayerController;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.export.FindReplaceDialog;
import lang.ButtonStrings;
import log.LogBuffer;
import support.Ui;
import timeline.TimelineManager;
import ui.EditorRegistry;
import util.AppUtils;

/** Start, open media, play/pause: through DaltaNix.main and the menu bar. */
class StartTest {

	@TempDir
	static File dir;
	/**
	 * Six seconds long, so it is still playing when the play test pauses it.
	 */
	static File clip;
	/** The media opened from the command line. */
	static MediaFile launched;

	@BeforeAll
	static void startProgram() throws Exception {
		// Long enough that it is still playing when the play test pauses it.
		clip = Ui.clip(dir, "clip.mp4", 6);
		// The path is passed as a program argument, so it is opened during start-up rather than
		// through the menu.
		App.start(clip.getPath());
		// A longer wait than elsewhere, because the first start also has to create the player.
		assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 40000));
		// Captured now because later tests open the clip again and replace the current media.
		launched = AppContext.getInstance().getMedia();
	}

	@Test
	void startShowsWindowWithPlayerAndEditorAndOpensTheArgument() {
		// Both the player panel and the editor must sit inside the main frame's component tree.
		assertTrue(SwingUtilities.isDescendingFrom(PlayerController.getInstance().getPanel(), DaltaNix.mainFrame));
		assertTrue(SwingUtilities.isDescendingFrom(EditorRegistry.getInstance().editor, DaltaNix.mainFrame));
		// libvlc comes from Debian (README); without it the log says why.
		assertNotNull(PlayerController.getInstance().getMediaPlayer(), LogBuffer.getLog());
		assertTrue(LogBuffer.getLog().contains(ButtonStrings.playerCreated));
		// Confirms that the media taken from the argument is the same file that was generated.
		assertEquals(clip, launched.getFile());
	}

	@Test
	void openMediaPreparesPlayerProbesAndLoadsSidecar() throws Exception {
		// Same base name as the clip in the same folder, so opening the clip should pick it up.
		// Its one span (0-1000, "A") is why one timeline entry is expected below.
		Project.write(new File(dir, "clip.atpj"), null, "sidecar text");
		App.menu(ButtonStrings.openMediaItem);
		App.choose(clip);
		assertEquals(ButtonStrings.mediaLoadedLog, Ui.answer(ButtonStrings.okText, 20000));
		MediaFile media = AppContext.getInstance().getMedia();
		assertEquals(clip, media.getFile());
		// The player's MRL must end with the clip's name, which shows the player itself was given
		// the file.
		assertTrue(PlayerController.getInstance().getMediaPlayer().media().info().mrl().endsWith("clip.mp4"));
		Ui.until(() -> media.getDuration() > 0, 20000, "probe");
		assertTrue(media.hasVideo());
		// The clip was generated at 6 s; the probe may differ by under 200 ms.
		assertTrue(Math.abs(media.getDuration() - 6000) < 200, "duration " + media.getDuration());
		// The project is attached asynchronously after opening, so this polls for up to 5 s.
		Ui.until(() -> new File(dir, "clip.atpj").equals(AppContext.getInstance().getProjectFile()), 5000, "sidecar");
		assertEquals("sidecar text", EditorRegistry.getInstance().editor.getTextArea().getText());
		assertEquals(1, TimelineManager.getInstance().getEntries().size());

		// With media open the dialog starts in its folder; an unsupported type is refused with a
		// message and leaves the media as it was.
		File pdf = new File(dir, "notes.pdf");
		// The content does not matter; only the .pdf extension is tested.
		Files.writeString(pdf.toPath(), "x");
		App.menu(ButtonStrings.openMediaItem);
		// App.choose returns the folder the dialog started in, which must be the open media's
		// folder.
		assertEquals(dir, new File(App.choose(pdf)));
		assertEquals(ButtonStrings.unsupportedFileMessage, Ui.answer(ButtonStrings.okText, 20000));
		// assertSame shows the very same media object is kept and nothing was reloaded.
		assertSame(media, AppContext.getInstance().getMedia());
	}

	@Test
	void playPauseTogglesPlayerAndAutosaves() throws Exception {
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		Ui.answer(ButtonStrings.okText, 20000);
		// The backup is named after the project id in the data folder's backup folder. Deleting it
		// first means existence below proves a fresh autosave during playback.
		File backup = new File(new File(AppUtils.getDataDir(), "backup"), AppContext.getInstance().getProjectId() + ".atpj");
		backup.delete();

		App.menu(ButtonStrings.playText);
		Ui.until(() -> PlayerController.getInstance().isPlaying() && PlayerController.getInstance().getMediaPlayer().status().isPlaying(), 20000,
				"playing");
		Ui.until(backup::exists, 20000, "autosave " + backup);
		// Pause, then play again the moment the player has paused, or click Pause and Play at once: the
		// late events of each pause must not stop the new playback.
		JMenuItem toggle = App.item(ButtonStrings.pauseText);
		// Even rounds pause through the menu, wait until the player reports it has stopped, then
		// click Play. Odd rounds queue a Pause and click Play straight after it, so both clicks
		// run back to back on the event thread.
		for (int i = 0; i < 6; i++) {
			if (i % 2 == 0) {
				App.menu(ButtonStrings.pauseText);
				long end = System.currentTimeMillis() + 20000;
				// A bounded busy wait with no failure of its own; if the player never stops, the
				// playing-again wait below is what fails.
				while (PlayerController.getInstance().getMediaPlayer().status().isPlaying() && System.currentTimeMillis() < end) {
					Thread.onSpinWait();
				}
			} else {
				SwingUtilities.invokeLater(toggle::doClick);
			}
			SwingUtilities.invokeAndWait(toggle::doClick);
			Ui.until(() -> PlayerController.getInstance().isPlaying() && PlayerController.getInstance().getMediaPlayer().status().isPlaying(), 20000,
					"playing again");
		}
		// Leaves time for late events from the last pause to arrive, so the check shows that they
		// did not stop playback.
		Thread.sleep(300);
		assertTrue(PlayerController.getInstance().isPlaying() && PlayerController.getInstance().getMediaPlayer().status().isPlaying(),
				"still playing after Play, Pause, Play");
		App.menu(ButtonStrings.pauseText);
		Ui.until(() -> !PlayerController.getInstance().isPlaying() && !PlayerController.getInstance().getMediaPlayer().status().isPlaying(), 20000,
				"paused");
	}

	@Test
	void findReplaceThroughMenuReplacesInScript() throws Exception {
		// Two occurrences of cat, so Replace All must change both.
		SwingUtilities.invokeAndWait(() -> EditorRegistry.getInstance().editor.load("a cat, a hat, a cat"));
		App.menu(ButtonStrings.findReplaceTitle);
		Window w = Ui.await(FindReplaceDialog.class, 20000);
		// The first text field found is the search field; the replacement field is the other one.
		JTextField find = Ui.find(w, JTextField.class, f -> true);
		JTextField replace = Ui.find(w, JTextField.class, f -> f != find);
		JButton all = Ui.find(w, JButton.class, b -> ButtonStrings.replaceAllButton.equals(b.getText()));
		SwingUtilities.invokeAndWait(() -> {
			find.setText("cat");
			replace.setText("dog");
			// Its buttons answer mouse clicks.
			all.dispatchEvent(new MouseEvent(all, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
		// Checked on the registry's document, which is where the dialog writes.
		assertEquals("a dog, a hat, a dog", EditorRegistry.getInstance().document.getText());
	}

	@Test
	void saveProjectAsThroughMenuAddsTheExtension() throws Exception {
		App.menu(ButtonStrings.saveProjectAsItem);
		// Given without an extension, so the assertion below shows .atpj is added.
		App.choose(new File(dir, "saved"));
		assertEquals(ButtonStrings.projectSavedMessage, Ui.answer(ButtonStrings.okText, 20000));
		File saved = new File(dir, "saved.atpj");
		// The saved file also becomes the current project file.
		assertEquals(saved, AppContext.getInstance().getProjectFile());
		assertTrue(saved.isFile());
	}
}
