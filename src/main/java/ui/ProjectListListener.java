package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The buttons of the project list, switched on the button's action command.
 */
final class ProjectListListener implements ActionListener {
	/** The dialog. */
	private ProjectListDialog owner;

	ProjectListListener(final ProjectListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		switch (e.getActionCommand()) {
		case "delete":
			this.owner.deleteSelected();
			break;
		case "open":
			this.owner.openSelected();
			break;
		default:
			this.owner.dispose();
			break;
		}
	}
}
