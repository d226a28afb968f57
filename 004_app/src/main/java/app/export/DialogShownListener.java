package app.export;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.daltanix.main.AppState;

final class DialogShownListener extends ComponentAdapter {
	ExportDialog dialog;

	DialogShownListener(ExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void componentShown(ComponentEvent e) {
		// A snapshot is taken only if the application renderer exists and is enabled; otherwise
		// the preview keeps its current content.
		if ((AppState.getInstance().getRenderer() != null) && (AppState.getInstance().getRenderer().isEnabled())) {
			new SnapshotThread(this).start();
		}
	}
}
