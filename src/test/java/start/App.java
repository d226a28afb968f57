package start;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;

import support.Ui;

/** Starts DaltaNix as its start command does and drives its menu and file dialogs. */
final class App {

	static {
		// The AWT file dialog (as on a machine without GTK): its file name field can be typed into.
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
	}

	private App() {
	}

	/** Runs DaltaNix.main once per JVM and waits for the main window and the player. */
	static void start(String... args) throws Exception {
		if (DaltaNix.mainFrame == null) {
			DaltaNix.main(args);
		}
		Ui.until(() -> DaltaNix.mainFrame != null && DaltaNix.mainFrame.isShowing() && PlayerController.getInstance().isReady(), 40000,
				"main window and player");
	}

	/** Clicks the menu item with the given text without waiting, since its job may open modal dialogs. */
	static void menu(String name) throws InterruptedException {
		SwingUtilities.invokeLater(item(name)::doClick);
	}

	/** The main window's menu item with the given text, as a user finds it; waits for the text to show. */
	static JMenuItem item(String name) throws InterruptedException {
		JMenuItem[] item = new JMenuItem[1];
		Ui.until(() -> (item[0] = find(name)) != null, 5000, "menu item " + name);
		return item[0];
	}

	private static JMenuItem find(String name) {
		for (int i = 0; i < DaltaNix.mainFrame.getJMenuBar().getMenuCount(); i++) {
			for (Component c : DaltaNix.mainFrame.getJMenuBar().getMenu(i).getMenuComponents()) {
				if (c instanceof JMenuItem && !(c instanceof JMenu) && name.equals(((JMenuItem) c).getText())) {
					return (JMenuItem) c;
				}
			}
		}
		return null;
	}

	/**
	 * Types the path into the file name field of the file dialog a job opened and presses Enter.
	 *
	 * @return the folder the dialog opened in
	 */
	static String choose(File f) throws Exception {
		FileDialog d = (FileDialog) Ui.await(FileDialog.class, 20000);
		String folder = d.getDirectory();
		// The place that opened the dialog: the caller of the innermost show() on the event thread.
		List<StackTraceElement> opener = new ArrayList<>();
		Thread[] edt = new Thread[1];
		SwingUtilities.invokeAndWait(() -> {
			edt[0] = Thread.currentThread();
			showCallers(edt[0]).stream().limit(1).forEach(opener::add);
		});
		// A dialog that has only just shown may drop the first Enter: it is typed again until the dialog closes.
		for (int tries = 0; d.isShowing() && tries < 10; tries++) {
			SwingUtilities.invokeAndWait(() -> {
				TextField name = null;
				// The AWT dialog lays out path, filter and (last) file name fields.
				for (Component c : d.getComponents()) {
					if (c instanceof TextField) {
						name = (TextField) c;
					}
				}
				name.setText(f.getAbsolutePath());
				name.dispatchEvent(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, name.getText()));
			});
			for (int i = 0; d.isShowing() && i < 20; i++) {
				Thread.sleep(50);
			}
		}
		// The job reads the choice once show() returns; until then a click of the test's could run inside the dialog's own loop.
		Ui.until(() -> opener.isEmpty() || !showCallers(edt[0]).contains(opener.get(0)), 10000, "the file dialog's opener to go on");
		return folder;
	}

	/** The places that called a dialog's show() on the thread, innermost first, java.awt's own frames skipped. */
	private static List<StackTraceElement> showCallers(Thread t) {
		List<StackTraceElement> callers = new ArrayList<>();
		StackTraceElement[] st = t.getStackTrace();
		for (int i = 0; i < st.length; i++) {
			if (st[i].getClassName().equals("java.awt.Dialog") && st[i].getMethodName().equals("show")) {
				int j = i + 1;
				while (j < st.length - 1 && st[j].getClassName().startsWith("java.awt.")) {
					j++;
				}
				callers.add(st[j]);
			}
		}
		return callers;
	}

}
