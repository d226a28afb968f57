/*
 * A double-click toggles the preview between a collapsed 10×10 preferred size and the full export
 * size from ExportSettings, such as 1920×1080, then revalidates the scroll pane. refreshPreview
 * leaves the collapsed size in place until the next double-click.
 */
package app.export;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PreviewResizeListener extends MouseAdapter {
	private ExportDialog owner;

	PreviewResizeListener(ExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent el) {
		if (el.getClickCount() == 2) {
			if ((this.owner.previewPanel.getPreferredSize().width == 10)
					&& (this.owner.previewPanel.getPreferredSize().height == 10)) {
				this.owner.previewPanel.setPreferredSize(new Dimension(ExportSettings.getInstance().getWidth(),
						ExportSettings.getInstance().getHeight()));
			} else {
				this.owner.previewPanel.setPreferredSize(new Dimension(10, 10));
			}
			this.owner.previewScroll.revalidate();
		}
	}
}
