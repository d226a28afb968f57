package org.daltanix.main;

import java.awt.event.ActionListener;

import javax.swing.Timer;

import config.PlaybackStateSource;

/**
 * The swing timer of the autosave: start() (re)starts it with the interval of the settings, in
 * minutes (at least one).
 */
final class AutoSaveIntervalTimer extends Timer {

	AutoSaveIntervalTimer(final ActionListener listener) {
		super(60000, listener);
	}

	@Override
	public void start() {
		int delay = Math.max(1, PlaybackStateSource.getInstance().getAutosaveInterval()) * 60000;
		setDelay(delay);
		setInitialDelay(delay);
		stop();
		super.start();
	}
}
