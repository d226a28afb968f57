/*
 * Reads the media frame at the playback clock's current position on its own thread and stores it
 * as the dialog's snapshot. If a frame came back, it queues a preview redraw on the Swing event
 * thread.
 */
package app.export;

import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;

import timeline.PlaybackClock;

final class SnapshotThread extends Thread {
	DialogShownListener listener;

	SnapshotThread(DialogShownListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		System.out.println("[XML+PNG] getting snapshot");
		this.listener.dialog.snapshot = AppContext.getInstance().getMedia()
				.getFrame(PlaybackClock.getInstance().getPosition());
		if (this.listener.dialog.snapshot == null)
			return;
		SwingUtilities.invokeLater(new PreviewUpdateTask(this));
	}
}
