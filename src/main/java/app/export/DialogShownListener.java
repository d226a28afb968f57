package app.export;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.daltanix.main.AppContext;

final class DialogShownListener extends ComponentAdapter {
	ExportDialog dialog;

	DialogShownListener(ExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void componentShown(ComponentEvent e) {
		// A snapshot is taken only when the open media has video; otherwise
		// the preview keeps its current content.
		if (AppContext.getInstance().getMedia() != null && AppContext.getInstance().getMedia().hasVideo()) {
			new SnapshotThread(this).start();
		}
	}
}
