package org.daltanix.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import config.PlaybackStateSource;

/**
 * A tick of the autosave timer: saves in the background while autosave is on and there are
 * unsaved changes.
 */
final class AutoSaveListener implements ActionListener {
	/** The autosave timer. */
	private AutoSaveTimer owner;

	AutoSaveListener(final AutoSaveTimer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (PlaybackStateSource.getInstance().isAutosave() && !AppContext.getInstance().canDiscardChanges(false)) {
			new SaveThread(false, null).start();
		}
	}
}
