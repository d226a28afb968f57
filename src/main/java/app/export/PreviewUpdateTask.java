/*
 * Runs on the Swing event thread to redraw the dialog's preview once a snapshot has been stored.
 */
package app.export;

final class PreviewUpdateTask implements Runnable {
	private SnapshotThread thread;

	PreviewUpdateTask(SnapshotThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		this.thread.listener.dialog.refreshPreview();
	}
}
