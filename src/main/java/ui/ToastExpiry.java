package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes a toast's status entry when its time is up.
 */
final class ToastExpiry implements ActionListener {
	/** The status entry of the toast. */
	private String id;

	ToastExpiry(final String id) {
		this.id = id;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		TaskStatusBoard.remove(this.id);
	}
}
