package org.daltanix.main;

import app.export.TimelinePane;
import ui.MainFrame;

/**
 * Brings the main window up to date after a session reset.
 */
final class ResetSessionTask implements Runnable {
	/** The owner that reset the session. */
	private DaltaNix owner;

	/**
	 * Creates the task.
	 *
	 * @param owner
	 *            the owner
	 */
	ResetSessionTask(final DaltaNix owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		TimelinePane.getInstance().refresh();
		new ScrollResetter(TimelinePane.getInstance()).run();

		if (DaltaNix.mainFrame != null) {
			String name = AppContext.getInstance().getLabel();
			if (AppContext.getInstance().getProjectFile() != null) {
				name = AppContext.getInstance().getProjectFile().getName();
			}
			if ((name == null) || name.isEmpty()) {
				DaltaNix.mainFrame.setTitle(MainFrame.APP_TITLE);
			} else {
				DaltaNix.mainFrame.setTitle(MainFrame.APP_TITLE + " - " + name);
			}
		}
		DaltaNix.updateControls();
	}
}
