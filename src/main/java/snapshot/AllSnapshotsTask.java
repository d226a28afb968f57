package snapshot;

/**
 * Brings the snapshots dialog up to date on the event thread, switched on what the capture
 * reported: "progress", "message" or "finished".
 */
final class AllSnapshotsTask implements Runnable {
	/** The dialog. */
	private AllSnapshotsDialog owner;
	private String what;
	private int count;
	private String message;

	AllSnapshotsTask(final AllSnapshotsDialog owner, final String what, final int count, final String message) {
		this.owner = owner;
		this.what = what;
		this.count = count;
		this.message = message;
	}

	@Override
	public void run() {
		switch (this.what) {
		case "progress":
			this.owner.showProgress(this.count);
			break;
		case "message":
			this.owner.showMessage(this.message);
			break;
		default:
			this.owner.listEntries();
			break;
		}
	}
}
