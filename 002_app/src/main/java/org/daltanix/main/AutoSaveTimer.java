package org.daltanix.main;

import config.PlaybackStateSource;

import javax.swing.Timer;

/**
 * Saves in the background every save.autosave.timeint minutes while autosave is on and there are
 * unsaved changes. start() (re)starts it with the current interval.
 */
public final class AutoSaveTimer {

	private static final AutoSaveTimer instance = new AutoSaveTimer();

	private final Timer timer;

	private AutoSaveTimer() {
		this.timer = new Timer(60000, e -> {
			if (PlaybackStateSource.getInstance().isAutosave() && !AppContext.getInstance().canDiscardChanges(false)) {
				new SaveThread(false, null).start();
			}
		}) {
			@Override
			public void start() {
				int delay = Math.max(1, PlaybackStateSource.getInstance().getAutosaveInterval()) * 60000;
				setDelay(delay);
				setInitialDelay(delay);
				stop();
				super.start();
			}
		};
	}

	public static AutoSaveTimer getInstance() {
		return instance;
	}

	public final Timer getTimer() {
		return this.timer;
	}
}
