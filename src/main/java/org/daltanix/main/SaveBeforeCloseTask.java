package org.daltanix.main;

/**
 * Starts a new session once the save before closing is done.
 */
final class SaveBeforeCloseTask implements Runnable {

	private DaltaNix owner;

	SaveBeforeCloseTask(final DaltaNix owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.initializeSession();
	}
}
