package ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.daltanix.main.DaltaNix;

/**
 * Closing the main window goes through the exit confirmation.
 */
final class MainWindowListener extends WindowAdapter {
	/** The main window. */
	private MainFrame owner;

	MainWindowListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		DaltaNix.getInstance().confirmExit();
	}
}
