/*
 * Holds a message, title and type given at construction and shows them in a JOptionPane on the
 * main frame when run; MessageDialogs runs it on the EDT.
 */
package app.export;

import javax.swing.JOptionPane;

import org.daltanix.main.DaltaNix;

/**
 * Shows a message box on the main window.
 */
final class MessageTask implements Runnable {
	private String message;
	private String title;
	private int type;

	MessageTask(final String message, final String title, final int type) {
		this.message = message;
		this.title = title;
		this.type = type;
	}

	@Override
	public void run() {
		JOptionPane.showMessageDialog(DaltaNix.mainFrame, this.message, this.title, this.type);
	}
}
