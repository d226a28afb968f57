package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

/**
 * The Export menu: each item's action command is the export type it starts.
 */
final class ExportMenuListener implements ActionListener {
	/** The main window. */
	private MainFrame owner;

	ExportMenuListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DaltaNix.startExport(e.getActionCommand());
	}
}
