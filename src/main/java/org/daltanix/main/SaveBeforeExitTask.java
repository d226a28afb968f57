package org.daltanix.main;

/**
 * Quits once the save before exit is done.
 */
final class SaveBeforeExitTask implements Runnable {

	/** The owner that created this task. */
	private DaltaNix owner;

	SaveBeforeExitTask(final DaltaNix owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DaltaNix.exitApplication();
	}
}
