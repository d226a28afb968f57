/*
 * Checks tray mode and maximising under a real window manager: setup starts openbox, waits for its
 * startup command to create a marker file, and only then opens the program; teardown stops
 * openbox. The tray test swaps the main frame for the secondary frame and back, and the maximise
 * test runs the same menu item twice, checking state and height each time.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;

import org.daltanix.main.DaltaNix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lang.ButtonStrings;

import support.Ui;
import ui.SecondaryFrame;

/**
 * Tray mode and maximise. A window manager carries out maximising (bare Xvfb ignores it), so this
 * class starts openbox (Debian package openbox) before AWT connects to the display.
 */
class WindowModeTest {

	@TempDir
	static File dir;
	static Process wm;

	@BeforeAll
	static void startProgram() throws Exception {
		File ready = new File(dir, "wm-ready");
		// openbox runs the --startup command once it is up, and the touched file is the readiness
		// signal the setup waits on.
		wm = new ProcessBuilder("openbox", "--startup", "touch " + ready.getAbsolutePath()).inheritIO().start();
		Ui.until(ready::exists, 20000, "openbox");
		App.start();
	}

	@AfterAll
	static void stopWindowManager() {
		wm.destroy();
	}

	@Test
	void trayModeSwapsMainAndSecondaryWindow() throws Exception {
		App.menu(ButtonStrings.trayModeItem);
		SecondaryFrame bar = (SecondaryFrame) Ui.await(SecondaryFrame.class, 20000);
		assertFalse(DaltaNix.mainFrame.isVisible());
		Ui.click(bar, ButtonStrings.mainWindowText);
		Ui.until(() -> DaltaNix.mainFrame.isShowing() && !bar.isVisible(), 20000, "main window back");
	}

	@Test
	void maximiseToggles() throws Exception {
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		App.menu(ButtonStrings.maximizeItem);
		// The height check shows the window manager really resized the frame, not just that the
		// state flag changed.
		Ui.until(() -> DaltaNix.mainFrame.getExtendedState() == Frame.MAXIMIZED_BOTH && DaltaNix.mainFrame.getHeight() >= screenHeight, 20000,
				"maximised");
		App.menu(ButtonStrings.maximizeItem);
		Ui.until(() -> DaltaNix.mainFrame.getExtendedState() == Frame.NORMAL && DaltaNix.mainFrame.getHeight() < screenHeight, 20000, "normal");
	}
}
