/*
 * Checks how files dropped on the main window are handled, using one program started for the whole
 * class. It covers a project and an SRT dragged with a real mouse, a text file that asks whether
 * to edit or import, and an RTF that is refused. Each test starts from a fresh session made on the
 * event thread. Direct drops are queued with invokeLater, which leaves the test thread free to
 * answer the dialogs they open.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.export.TextImportDialog;
import i18n.Strings;
import lang.ButtonStrings;
import support.Ui;
import timeline.TimelineManager;
import ui.EditorRegistry;
import ui.TextEditDialog;

/** Files dropped on the main window. */
class DropTest {

	@TempDir
	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		App.start();
	}

	@BeforeEach
	void newSession() throws Exception {
		// A fresh session before every test lets the assertions count from an empty editor and a
		// timeline with zero entries.
		SwingUtilities.invokeAndWait(DaltaNix.getInstance()::initializeSession);
	}

	private static String editorText() {
		return EditorRegistry.getInstance().editor.getTextArea().getText();
	}

	private static int entries() {
		return TimelineManager.getInstance().getEntries().size();
	}

	/** Hands the file to the drop job on the EDT, as the window's drop target does. */
	private static void drop(File f) {
		// invokeLater rather than invokeAndWait, because the drop job can open a modal prompt, and
		// waiting would block the test thread that has to answer it through Ui.answer.
		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().openDroppedFiles(List.of(f).iterator()));
	}

	private static File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	void filesDroppedWithTheMouseOnEditorAndPlayerAreOpened() throws Exception {
		File project = Project.write(new File(dir, "dropped.atpj"), null, "dropped text");
		Drag.files(EditorRegistry.getInstance().editor.getTextArea(), project);
		Ui.until(() -> project.equals(AppContext.getInstance().getProjectFile()), 20000, "project opened");
		assertEquals("dropped text", editorText());

		File srt = write("a.srt", "1\n00:00:01,000 --> 00:00:02,000\nHello\n\n2\n00:00:03,000 --> 00:00:04,500\nWorld\n");
		Drag.files(PlayerController.getInstance().getPanel(), srt);
		Ui.until(() -> entries() == 3, 20000, "srt imported");
	}

	@Test
	void txtDropOffersEditOrImport() throws Exception {
		File txt = write("d.txt", "line one\nline two");
		drop(txt);
		// Ui.answer clicks the button and returns the prompt's message, which must be the
		// text-file choice prompt.
		assertEquals(ButtonStrings.txtChoicePrompt, Ui.answer(ButtonStrings.editText, 20000));
		Ui.click(Ui.await(TextEditDialog.class, 20000), ButtonStrings.editorOkText);
		// Edited text arrives with a trailing newline added after the file's last line.
		Ui.until(() -> editorText().equals("line one\nline two\n"), 20000, "edited text inserted");

		drop(txt);
		Ui.answer(ButtonStrings.importSubtitleText, 20000);
		Ui.click(Ui.await(TextImportDialog.class, 20000), Strings.confirm);
		// The import adds to the text already in the editor instead of replacing it, so the two
		// lines appear twice.
		Ui.until(() -> editorText().equals("line one\nline two\nline one\nline two\n"), 20000, "imported text inserted");
	}

	@Test
	void rtfDropIsRefused() throws Exception {
		drop(write("e.rtf", "{\\rtf1 text}"));
		assertEquals(ButtonStrings.rtfNotSupported, Ui.answer(ButtonStrings.okText, 20000));
		// A refused file leaves both the editor and the timeline exactly as the fresh session left
		// them.
		assertEquals("", editorText());
		assertEquals(0, entries());
	}
}
