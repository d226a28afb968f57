package dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The burn-in box of the MP4 caption export was toggled: the suggested arguments follow.
 */
final class BurnInToggleListener implements ActionListener {
	/** The dialog. */
	private Mp4CcOptionsDialog owner;

	BurnInToggleListener(final Mp4CcOptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.burnInToggled();
	}
}
