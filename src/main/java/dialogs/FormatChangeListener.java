package dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The container format of the custom export changed: its suggested arguments follow.
 */
final class FormatChangeListener implements ActionListener {
	/** The dialog. */
	private ExtendedOptionsDialog owner;

	FormatChangeListener(final ExtendedOptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.formatChanged();
	}
}
