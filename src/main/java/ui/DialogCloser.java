package ui;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Waits a second, then hides and disposes the window on the EDT.
 */
public final class DialogCloser extends Thread {

	private final Window window;

	public DialogCloser(Window window) {
		this.window = window;
		setDaemon(true);
	}

	@Override
	public final void run() {
		try {
			sleep(1000);
		} catch (InterruptedException e) {
		}
		SwingUtilities.invokeLater(new WindowDisposeTask(window));
	}
}
