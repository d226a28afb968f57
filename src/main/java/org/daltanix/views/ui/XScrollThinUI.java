/*
 * Replaces the standard scroll bar painting with a slim look: both arrow buttons are built at zero
 * size, so the thumb and track take the whole bar, the track paints nothing, and the thumb is an
 * antialiased rounded rectangle, one pixel inset. The thumb takes the accent colour while being
 * dragged and the muted colour otherwise.
 */
package org.daltanix.views.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

import app.export.UiColors;

/**
 * A thin scroll bar: no arrow buttons, a transparent track and a rounded thumb that takes the
 * accent colour while dragged.
 */
public final class XScrollThinUI extends BasicScrollBarUI {

	@Override
	protected JButton createDecreaseButton(final int orientation) {
		return createZeroButton();
	}

	@Override
	protected JButton createIncreaseButton(final int orientation) {
		return createZeroButton();
	}

	/**
	 * Zero preferred, minimum and maximum size, so no layout can give the arrow buttons any room.
	 */
	private static JButton createZeroButton() {
		JButton button = new JButton();
		Dimension zero = new Dimension(0, 0);
		button.setPreferredSize(zero);
		button.setMinimumSize(zero);
		button.setMaximumSize(zero);
		return button;
	}

	@Override
	protected void paintTrack(final Graphics g, final JComponent c, final Rectangle trackBounds) {
		// Transparent.
	}

	@Override
	protected void paintThumb(final Graphics g, final JComponent c, final Rectangle thumbBounds) {
		// An empty thumb or a disabled bar paints nothing at all.
		if (thumbBounds.isEmpty() || !this.scrollbar.isEnabled()) {
			return;
		}
		// A copy of the graphics, so the antialiasing hint and colour do not leak into later
		// painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(isDragging ? UiColors.accentColor : UiColors.muted);
		// The arc matches the inset short side, so the ends are fully round: for a thumb 8 by 100,
		// the arc is 6 and the rectangle 6 by 98.
		int arc = Math.min(thumbBounds.width, thumbBounds.height) - 2;
		g2.fillRoundRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2, thumbBounds.height - 2, arc, arc);
		g2.dispose();
	}
}
