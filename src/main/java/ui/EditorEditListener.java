package ui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import org.daltanix.main.AppContext;

/**
 * An edit of the script marks the session changed, unless the editor is loading a text.
 */
final class EditorEditListener implements UndoableEditListener {
	/** The editor. */
	private EditorPanel owner;

	EditorEditListener(final EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void undoableEditHappened(final UndoableEditEvent e) {
		if (!this.owner.quiet) {
			AppContext.getInstance().setDirty(true);
		}
	}
}
