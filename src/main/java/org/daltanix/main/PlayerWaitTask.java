package org.daltanix.main;

import java.io.File;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Waits (on its own thread) until the player is ready, then runs again on the event thread: lays
 * out the video panel with its canvas and opens the file of the command line.
 */
final class PlayerWaitTask implements Runnable {
	private JPanel videoPanel;
	/** The file of the command line, or null. */
	private File fileToOpen;

	PlayerWaitTask(final JPanel videoPanel, final File fileToOpen) {
		this.videoPanel = videoPanel;
		this.fileToOpen = fileToOpen;
	}

	@Override
	public final void run() {
		if (!SwingUtilities.isEventDispatchThread()) {
			while (!PlayerController.getInstance().isReady()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
			SwingUtilities.invokeLater(this);
			return;
		}
		this.videoPanel.revalidate();
		this.videoPanel.repaint();
		if (this.fileToOpen != null) {
			DaltaNix.getInstance().openDroppedFiles(List.of(this.fileToOpen).iterator());
		}
	}
}
