package org.daltanix.views.ui;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import app.export.UiColors;

/**
 * Flat split pane look: the divider is a plain band in the panel colour with a short grip line,
 * without the one-touch arrows.
 */
public final class XSplitPanUI extends BasicSplitPaneUI {

	@Override
	public BasicSplitPaneDivider createDefaultDivider() {
		return new FlatDivider(this);
	}

	/** The flat divider. */
	static final class FlatDivider extends BasicSplitPaneDivider {

		FlatDivider(BasicSplitPaneUI ui) {
			super(ui);
			setBorder(null);
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(UiColors.panelBackground);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(UiColors.separatorColor);
			if (getWidth() >= getHeight()) {
				g.fillRect(getWidth() / 2 - 15, getHeight() / 2 - 1, 30, 2);
			} else {
				g.fillRect(getWidth() / 2 - 1, getHeight() / 2 - 15, 2, 30);
			}
		}
	}
}
