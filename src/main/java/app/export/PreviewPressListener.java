/*
 * Sets the dialog's pressed flag while the hold button is held down and clears it on release,
 * repainting the dialog each time so painting sees the new flag.
 */
package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PreviewPressListener extends MouseAdapter
{
	private PngSubtitleDialog owner;

	PreviewPressListener(PngSubtitleDialog owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void mousePressed(final MouseEvent e)
	{
		owner.pressed = true;
		owner.repaint();
	}

	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		owner.pressed = false;
		owner.repaint();
	}
}
