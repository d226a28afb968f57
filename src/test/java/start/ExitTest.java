package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.daltanix.main.DaltaNix;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lang.ButtonStrings;
import support.Ui;
import ui.EditorRegistry;

/** Exit with unsaved changes, in a child JVM since leaving ends the JVM (System.exit). */
class ExitTest {

	@TempDir
	File dir;

	@Test
	void exitWithUnsavedChangesAsksAndNoExits() throws Exception {
		File out = new File(dir, "out.txt");
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "--add-exports",
				"java.desktop/sun.swing=ALL-UNNAMED", "-Duser.home=" + System.getProperty("user.home"), "-cp",
				System.getProperty("java.class.path"), Child.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
		try {
			assertTrue(p.waitFor(60, TimeUnit.SECONDS), "still running");
		} finally {
			p.destroyForcibly();
		}
		String log = Files.readString(out.toPath());
		assertTrue(log.contains("asked: " + ButtonStrings.confirmExitNoProject + "\nkept\n"), log);
		assertEquals(0, p.exitValue(), log);
	}

	/** The program in the child JVM: an edit, then closing the window (Cancel) and File > Exit (No). */
	public static final class Child {
		public static void main(String[] args) throws Exception {
			App.start();
			SwingUtilities.invokeAndWait(() -> EditorRegistry.getInstance().editor.getTextArea().append("unsaved"));
			SwingUtilities.invokeLater(() -> DaltaNix.mainFrame.dispatchEvent(new WindowEvent(DaltaNix.mainFrame, WindowEvent.WINDOW_CLOSING)));
			String asked = Ui.answer(ButtonStrings.cancelText, 20000);
			// One line of output, so that the start's own messages cannot come between.
			SwingUtilities.invokeAndWait(() -> System.out.println("asked: " + asked + "\n" + (DaltaNix.mainFrame.isShowing() ? "kept" : "hidden")));
			App.menu(ButtonStrings.exitItem);
			Ui.answer(ButtonStrings.noText, 20000);
			Thread.sleep(30000);
			System.out.println("not exited");
			System.exit(3);
		}
	}
}
