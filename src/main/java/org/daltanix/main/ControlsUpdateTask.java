package org.daltanix.main;

import ui.MainFrame;

/**
 * Brings the main window's controls up to date.
 */
final class ControlsUpdateTask implements Runnable {
	/** The main window. */
	private MainFrame frame;

	ControlsUpdateTask(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		this.frame.updateControls();
	}
}
