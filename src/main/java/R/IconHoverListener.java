package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.export.UiColors;

/**
 * Gives an IconButton the accent colour while the mouse is over it, when its hover effect is on.
 */
final class IconHoverListener extends MouseAdapter {

	private IconButton button;

	IconHoverListener(final IconButton button) {
		this.button = button;
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		if (this.button.hoverEffect) {
			this.button.setForeground(UiColors.accentColor);
		}
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		// Back to the look and feel's label colour.
		this.button.setForeground(null);
	}
}
