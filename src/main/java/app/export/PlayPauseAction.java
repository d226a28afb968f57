package app.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.daltanix.main.DaltaNix;

/**
 * Space on the focus target: play or pause, as the play/pause menu item does.
 */
final class PlayPauseAction extends AbstractAction {

	private FocusTarget owner;

	PlayPauseAction(final FocusTarget owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DaltaNix.togglePlayback();
	}
}
