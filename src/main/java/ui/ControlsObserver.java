package ui;

import java.util.Observable;
import java.util.Observer;

import org.daltanix.main.DaltaNix;

/**
 * Brings the play/pause controls up to date when the player state changes.
 */
final class ControlsObserver implements Observer {
	/** The main window. */
	private MainFrame owner;

	ControlsObserver(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void update(final Observable o, final Object arg) {
		DaltaNix.updateControls();
	}
}
