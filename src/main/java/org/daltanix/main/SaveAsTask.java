package org.daltanix.main;

/**
 * Asks for a project file name and saves there (saveProjectAs), for a save that has no file yet.
 */
final class SaveAsTask implements Runnable {
	/** The save that needs the name. */
	private SaveThread owner;

	SaveAsTask(final SaveThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DaltaNix.saveProjectAs();
	}
}
