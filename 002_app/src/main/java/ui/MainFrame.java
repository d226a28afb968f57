package ui;

import app.export.MediaPlayerManager;
import app.media.WaveformLoader;
import core.SnapshotState;
import icons.AppIcons;
import lang.ButtonStrings;
import timeline.PlaybackClock;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;

import R.DelaySelector;
import R.SeekSlider;

/**
 * The main window: video with its seek slider, the script editor, the timeline and a menu bar
 * with one item per job.
 */
public final class MainFrame extends JFrame {

	/** The window title; the project name is appended to it. */
	public static final String APP_TITLE = "DaltaNix Pro";

	/** The play/pause item, its text follows the player state. */
	private JMenuItem playItem;

	/**
	 * Creates the main window.
	 *
	 * @param videoPanel
	 *            the panel the player draws into
	 * @param editor
	 *            the script editor
	 */
	public MainFrame(final JPanel videoPanel, final EditorPanel editor) {
		super(APP_TITLE);
		setIconImage(AppIcons.appIcon);
		// Closing always goes through the exit confirmation.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				DaltaNix.getInstance().confirmExit();
			}
		});
		new DropTarget(this, new FileDropListener());
		// The text area's own drop support takes only text and would refuse files dropped on it.
		new DropTarget(editor.getTextArea(), new FileDropListener());

		videoPanel.setPreferredSize(new Dimension(640, 360));
		JPanel playerPane = new JPanel(new BorderLayout());
		playerPane.add(videoPanel, BorderLayout.CENTER);
		playerPane.add(new SeekSlider(), BorderLayout.SOUTH);

		JSplitPane topPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, playerPane, editor);
		topPane.setResizeWeight(0.6);
		JSplitPane mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPane, MediaPlayerManager.getInstance().getScrollPane());
		mainPane.setResizeWeight(0.7);
		getContentPane().add(mainPane, BorderLayout.CENTER);

		setJMenuBar(createMenuBar());

		setSize(1280, 800);
		setLocationRelativeTo(null);

		PlayerController.getInstance().addObserver((o, arg) -> DaltaNix.updateControls());
		updateControls();
	}

	/**
	 * Gets the main window.
	 *
	 * @return the main window, null before start-up built it
	 */
	public static MainFrame getFrame() {
		return DaltaNix.mainFrame;
	}

	/**
	 * Shows play or pause on the play/pause item, after the player state.
	 */
	public void updateControls() {
		if (PlayerController.getInstance().isPlaying()) {
			this.playItem.setText(ButtonStrings.pauseText);
		} else {
			this.playItem.setText(ButtonStrings.playText);
		}
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu(ButtonStrings.fileMenu);
		addItem(fileMenu, ButtonStrings.newProjectItem, "confirmClose", e -> DaltaNix.getInstance().confirmClose());
		addItem(fileMenu, ButtonStrings.openProjectItem, "openProject", e -> DaltaNix.getInstance().openProject(null));
		addItem(fileMenu, ButtonStrings.openMediaItem, "openMedia", e -> DaltaNix.openMedia(null, true));
		addItem(fileMenu, ButtonStrings.saveProjectAsItem, "saveProjectAs", e -> DaltaNix.saveProjectAs());
		fileMenu.addSeparator();
		addItem(fileMenu, ButtonStrings.exportProjectItem, "exportProject", e -> DaltaNix.getInstance().exportProject());
		addItem(fileMenu, ButtonStrings.importProjectItem, "importProject", e -> DaltaNix.getInstance().importProject());
		addItem(fileMenu, ButtonStrings.openBackupItem, "openBackupProject", e -> DaltaNix.getInstance().openBackupProject());
		addItem(fileMenu, ButtonStrings.projectListItem, "showProjectList", e -> DaltaNix.showProjectList());
		fileMenu.addSeparator();
		addItem(fileMenu, ButtonStrings.exitItem, "confirmExit", e -> DaltaNix.getInstance().confirmExit());
		menuBar.add(fileMenu);

		JMenu playbackMenu = new JMenu(ButtonStrings.playbackMenu);
		this.playItem = addItem(playbackMenu, ButtonStrings.playText, "togglePlayback", e -> DaltaNix.togglePlayback());
		menuBar.add(playbackMenu);

		JMenu exportMenu = new JMenu(ButtonStrings.exportMenu);
		addExportItem(exportMenu, ButtonStrings.exportVideoItem, "video-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportExtendedItem, "video-extend-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportMkvItem, "video-mux-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportX265Item, "video-x265-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportProresItem, "video-prores-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportDnxhdItem, "video-dnxhd-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportDnxhrItem, "video-dnxhr-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportMp4CcItem, "video-mp4cc-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportAssMovItem, "video-assmov-ffmpeg");
		addExportItem(exportMenu, ButtonStrings.exportPlaygroundItem, "video-playground-ffmpeg");
		exportMenu.addSeparator();
		addExportItem(exportMenu, ButtonStrings.exportAudioItem, "audio");
		menuBar.add(exportMenu);

		JMenu toolsMenu = new JMenu(ButtonStrings.toolsMenu);
		addItem(toolsMenu, ButtonStrings.snapshotItem, "takeSnapshotOne", e -> DaltaNix.takeSnapshot("ONE"));
		addItem(toolsMenu, ButtonStrings.allSnapshotsItem, "takeSnapshotAll", e -> DaltaNix.takeSnapshot("ALL"));
		addItem(toolsMenu, ButtonStrings.addSnapshotMarkerItem, "addSnapshotMarker", e -> addSnapshotMarker());
		addItem(toolsMenu, ButtonStrings.findReplaceTitle, "findReplace", e -> DaltaNix.getController().setVisible(true));
		addItem(toolsMenu, ButtonStrings.rebuildWaveformItem, "rebuildWaveform", e -> new WaveformLoader(
				AppContext.getInstance().getMedia() == null ? null : AppContext.getInstance().getMedia().getFile()).start());
		menuBar.add(toolsMenu);

		JMenu viewMenu = new JMenu(ButtonStrings.viewMenu);
		addItem(viewMenu, ButtonStrings.maximizeItem, "toggleMaximized", e -> DaltaNix.toggleMaximized());
		addItem(viewMenu, ButtonStrings.trayModeItem, "toggleTrayMode", e -> DaltaNix.toggleTrayMode());
		menuBar.add(viewMenu);

		return menuBar;
	}

	private static JMenuItem addItem(final JMenu menu, final String text, final String key, final ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		// The job key lets tests find the item.
		item.setName(key);
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	private static void addExportItem(final JMenu menu, final String text, final String exportType) {
		addItem(menu, text, exportType, e -> DaltaNix.startExport(exportType));
	}

	/**
	 * Puts a snapshot marker on the timeline at the playhead.
	 */
	private static void addSnapshotMarker() {
		DelaySelector marker = new DelaySelector();
		marker.setTooltipValue(PlaybackClock.getInstance().getPosition());
		SnapshotState.getInstance().add(marker);
	}

	/**
	 * Hands files dropped on the window to DaltaNix.openDroppedFiles.
	 */
	private static final class FileDropListener extends DropTargetAdapter {
		@Override
		public void drop(final DropTargetDropEvent e) {
			if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.rejectDrop();
				return;
			}
			e.acceptDrop(DnDConstants.ACTION_COPY);
			try {
				final List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				e.dropComplete(true);
				// Opened after the drop has finished, so its dialogs do not hold up the drag source.
				SwingUtilities.invokeLater(() -> DaltaNix.getInstance().openDroppedFiles(files.iterator()));
			} catch (UnsupportedFlavorException | IOException x) {
				e.dropComplete(false);
			}
		}
	}
}
