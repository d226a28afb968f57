package ui;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Fills the recent files menu from RecentFiles each time it opens.
 */
final class RecentMenuListener implements MenuListener {
	/** The recent files menu. */
	private JMenu menu;
	/** Opens the chosen file. */
	private MediaToolsMenuListener listener;

	RecentMenuListener(final JMenu menu, final MediaToolsMenuListener listener) {
		this.menu = menu;
		this.listener = listener;
	}

	@Override
	public void menuSelected(final MenuEvent e) {
		this.menu.removeAll();
		for (File f : RecentFiles.list()) {
			MainFrame.addItem(this.menu, f.getPath(), "openRecent", this.listener);
		}
	}

	@Override
	public void menuDeselected(final MenuEvent e) {
	}

	@Override
	public void menuCanceled(final MenuEvent e) {
	}
}
