package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK and Cancel of the text editor, switched on the button's action command.
 */
final class TextEditListener implements ActionListener {
	/** The dialog. */
	private TextEditDialog owner;

	TextEditListener(final TextEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if ("ok".equals(e.getActionCommand())) {
			this.owner.confirm();
		} else {
			this.owner.dispose();
		}
	}
}
