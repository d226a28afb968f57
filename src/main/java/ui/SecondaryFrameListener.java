package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

/**
 * The buttons of the tray-mode bar, switched on the action command; the bar's timer (no command)
 * refreshes it.
 */
final class SecondaryFrameListener implements ActionListener {
	/** The bar. */
	private SecondaryFrame owner;

	SecondaryFrameListener(final SecondaryFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if ("togglePlayback".equals(e.getActionCommand())) {
			DaltaNix.togglePlayback();
		} else if ("toggleTrayMode".equals(e.getActionCommand())) {
			DaltaNix.toggleTrayMode();
		} else {
			this.owner.refresh();
		}
	}
}
