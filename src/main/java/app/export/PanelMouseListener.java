package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the side settings panel's background hands focus back to the focus target.
 */
final class PanelMouseListener extends MouseAdapter {

	private SettingsPanel panel;

	PanelMouseListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		FocusTarget.getInstance().requestFocusInWindow();
	}
}
