package ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The close glyph of a completed job's notice: removes the notice.
 */
final class RemoveNoticeListener extends MouseAdapter {
	/** The notice's id. */
	private String id;

	RemoveNoticeListener(final String id) {
		this.id = id;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		TaskStatusBoard.remove(this.id);
	}
}
