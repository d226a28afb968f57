package org.daltanix.main;

import javax.swing.Timer;

/**
 * Saves in the background every save.autosave.timeint minutes while autosave is on and there are
 * unsaved changes. start() (re)starts it with the current interval.
 */
public final class AutoSaveTimer {

	private static final AutoSaveTimer instance = new AutoSaveTimer();

	private final Timer timer;

	private AutoSaveTimer() {
		this.timer = new AutoSaveIntervalTimer(new AutoSaveListener(this));
	}

	public static AutoSaveTimer getInstance() {
		return instance;
	}

	public final Timer getTimer() {
		return this.timer;
	}
}
