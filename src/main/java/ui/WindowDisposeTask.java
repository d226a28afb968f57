/*
 * Hides the window, then frees its native resources; as a Runnable, it can be queued.
 */
package ui;

import java.awt.Window;

/**
 * Hides and disposes a window.
 */
final class WindowDisposeTask implements Runnable {
	private Window window;

	WindowDisposeTask(final Window window) {
		this.window = window;
	}

	@Override
	public void run() {
		this.window.setVisible(false);
		this.window.dispose();
	}
}
