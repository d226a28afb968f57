/*
 * Runs the main window's menu commands, mostly by calling one DaltaNix method per command string.
 * The strings must match those MainFrame.createMenuBar sets, and an unknown command does nothing.
 * Some calls go through DaltaNix.getInstance() and others are static.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.media.WaveformLoader;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;

/**
 * The main window's own jobs, switched on the item's action command.
 */
final class MainMenuListener implements ActionListener {
	/** The main window. */
	private MainFrame owner;

	MainMenuListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		switch (e.getActionCommand()) {
		// This is the command behind the New Project item.
		case "confirmClose":
			DaltaNix.getInstance().confirmClose();
			break;
		case "openProject":
			DaltaNix.getInstance().openProject(null);
			break;
		case "openMedia":
			DaltaNix.openMedia(null, true);
			break;
		case "saveProjectAs":
			DaltaNix.saveProjectAs();
			break;
		case "exportProject":
			DaltaNix.getInstance().exportProject();
			break;
		case "importProject":
			DaltaNix.getInstance().importProject();
			break;
		case "openBackupProject":
			DaltaNix.getInstance().openBackupProject();
			break;
		case "showProjectList":
			DaltaNix.showProjectList();
			break;
		case "confirmExit":
			DaltaNix.getInstance().confirmExit();
			break;
		case "togglePlayback":
			DaltaNix.togglePlayback();
			break;
		case "takeSnapshotOne":
			// The same method takes one snapshot for ONE and all of them for ALL.
			DaltaNix.takeSnapshot("ONE");
			break;
		case "takeSnapshotAll":
			DaltaNix.takeSnapshot("ALL");
			break;
		case "addSnapshotMarker":
			MainFrame.addSnapshotMarker();
			break;
		case "findReplace":
			// The controller returned here is the find and replace window, shown on demand.
			DaltaNix.getController().setVisible(true);
			break;
		case "rebuildWaveform":
			// With no media loaded, the waveform loader is started with a null file.
			new WaveformLoader(AppContext.getInstance().getMedia() == null ? null : AppContext.getInstance().getMedia().getFile()).start();
			break;
		case "toggleMaximized":
			DaltaNix.toggleMaximized();
			break;
		case "toggleTrayMode":
			DaltaNix.toggleTrayMode();
			break;
		default:
			break;
		}
	}
}
