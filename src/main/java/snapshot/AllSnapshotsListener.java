package snapshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.media.SnapshotEntry;

/**
 * The snapshots dialog: a click on an entry toggles its choice; Save and Cancel are switched on the
 * button's action command.
 */
final class AllSnapshotsListener extends MouseAdapter implements ActionListener {
	/** The dialog. */
	private AllSnapshotsDialog owner;

	AllSnapshotsListener(final AllSnapshotsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent event) {
		int index = this.owner.entryList.locationToIndex(event.getPoint());
		if (index < 0 || !this.owner.entryList.getCellBounds(index, index).contains(event.getPoint())) return;
		SnapshotEntry entry = this.owner.model.getElementAt(index);
		entry.setSelected(!entry.isSelected());
		this.owner.entryList.repaint();
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if ("save".equals(e.getActionCommand())) {
			this.owner.save();
		} else {
			this.owner.dispose();
		}
	}
}
