package dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK and Cancel of an export option dialog, switched on the button's action command.
 */
final class OptionsButtonListener implements ActionListener {
	/** The dialog. */
	private ModalOptionsDialog owner;

	OptionsButtonListener(final ModalOptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.close("ok".equals(e.getActionCommand()));
	}
}
