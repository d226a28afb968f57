/*
 * Builds the main window and ties each menu item to a listener that switches on the item's action
 * command. The constructor nests the video panel, with a seek slider under it, beside the editor,
 * and puts both above the timeline's scroll pane. It adds a settings panel on the east and the
 * focus target on the north, then builds the menu bar. Last, it registers a ControlsObserver with
 * the player controller and sets the play/pause text. createMenuBar must run before
 * updateControls, because updateControls writes to playItem, which only createMenuBar assigns.
 * Files dropped on the frame or on the editor both go through FileDropListener, which opens them
 * later on the EDT.
 */
package ui;

import api.account.AccountMenu;
import app.export.FocusTarget;
import app.export.TimelinePane;
import app.export.SettingsPanel;
import config.AppSettings;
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

	/** The side settings panel; its menu item shows and hides it. */
	SettingsPanel settingsPanel;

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
		// With DO_NOTHING_ON_CLOSE, the frame does nothing when closed, so whether it closes rests
		// wholly on the confirmExit call this listener makes.
		addWindowListener(new MainWindowListener(this));
		// Each drop target gets its own FileDropListener, and both hand their files to the same
		// OpenDroppedFilesTask.
		new DropTarget(this, new FileDropListener());
		// The text area's own drop support takes only text and would refuse files dropped on it.
		new DropTarget(editor.getTextArea(), new FileDropListener());

		// A 640x360 preferred size gives the video a 16:9 starting area, which the split panes lay
		// out around.
		videoPanel.setPreferredSize(new Dimension(640, 360));
		JPanel playerPane = new JPanel(new BorderLayout());
		playerPane.add(videoPanel, BorderLayout.CENTER);
		playerPane.add(new SeekSlider(), BorderLayout.SOUTH);

		// With a resize weight of 0.6, when the window grows 100 pixels wider the player side
		// takes 60 of them and the editor 40.
		JSplitPane topPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, playerPane, editor);
		topPane.setResizeWeight(0.6);
		// The 0.7 weight gives 70% of any extra height to the player and editor row and 30% to the
		// timeline.
		JSplitPane mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPane, TimelinePane.getInstance().getScrollPane());
		mainPane.setResizeWeight(0.7);
		getContentPane().add(mainPane, BorderLayout.CENTER);
		this.settingsPanel = new SettingsPanel();
		// The settings panel is registered with both AppSettings and AppContext, so a change in
		// either one notifies it.
		AppSettings.getInstance().addObserver(this.settingsPanel);
		AppContext.getInstance().addObserver(this.settingsPanel);
		getContentPane().add(this.settingsPanel, BorderLayout.EAST);
		getContentPane().add(FocusTarget.getInstance(), BorderLayout.NORTH);

		// This must come before updateControls below, since updateControls dereferences the
		// playItem that createMenuBar sets.
		setJMenuBar(createMenuBar());

		// setLocationRelativeTo(null) centres the window using its current size, so it has to
		// follow setSize.
		setSize(1280, 800);
		setLocationRelativeTo(null);

		// The observer's update calls DaltaNix.updateControls on each player state change.
		PlayerController.getInstance().addObserver(new ControlsObserver(this));
		// Brings the play item's text into line with the player state at start-up, since
		// createMenuBar labelled it play.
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
		// Requires playItem to be set, i.e. createMenuBar has already run.
		if (PlayerController.getInstance().isPlaying()) {
			this.playItem.setText(ButtonStrings.pauseText);
		} else {
			this.playItem.setText(ButtonStrings.playText);
		}
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		// One listener instance serves many items and dispatches on the command string, so each
		// command here must match a case label in that listener, or the item does nothing.
		MainMenuListener main = new MainMenuListener(this);
		ExportMenuListener export = new ExportMenuListener(this);

		JMenu fileMenu = new JMenu(ButtonStrings.fileMenu);
		// The New Project item sends confirmClose, so it runs DaltaNix.confirmClose and not a
		// separate new-project method.
		addItem(fileMenu, ButtonStrings.newProjectItem, "confirmClose", main);
		addItem(fileMenu, ButtonStrings.openProjectItem, "openProject", main);
		addItem(fileMenu, ButtonStrings.openMediaItem, "openMedia", main);
		addItem(fileMenu, ButtonStrings.saveProjectAsItem, "saveProjectAs", main);
		fileMenu.addSeparator();
		addItem(fileMenu, ButtonStrings.exportProjectItem, "exportProject", main);
		addItem(fileMenu, ButtonStrings.importProjectItem, "importProject", main);
		addItem(fileMenu, ButtonStrings.openBackupItem, "openBackupProject", main);
		addItem(fileMenu, ButtonStrings.projectListItem, "showProjectList", main);
		fileMenu.addSeparator();
		addItem(fileMenu, ButtonStrings.exitItem, "confirmExit", main);
		menuBar.add(fileMenu);

		JMenu playbackMenu = new JMenu(ButtonStrings.playbackMenu);
		// playItem is kept so that updateControls can swap its text between play and pause later.
		this.playItem = addItem(playbackMenu, ButtonStrings.playText, "togglePlayback", main);
		menuBar.add(playbackMenu);

		JMenu exportMenu = new JMenu(ButtonStrings.exportMenu);
		// ExportMenuListener passes these command strings unchanged to DaltaNix.startExport as the
		// export type.
		addItem(exportMenu, ButtonStrings.exportVideoItem, "video-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportExtendedItem, "video-extend-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportMkvItem, "video-mux-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportX265Item, "video-x265-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportProresItem, "video-prores-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportDnxhdItem, "video-dnxhd-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportDnxhrItem, "video-dnxhr-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportMp4CcItem, "video-mp4cc-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportAssMovItem, "video-assmov-ffmpeg", export);
		addItem(exportMenu, ButtonStrings.exportPlaygroundItem, "video-playground-ffmpeg", export);
		exportMenu.addSeparator();
		addItem(exportMenu, ButtonStrings.exportAudioItem, "audio", export);
		exportMenu.addSeparator();
		TitleExportMenuListener titles = new TitleExportMenuListener(this);
		addItem(exportMenu, ButtonStrings.textTitleXmlItem, "textXml", titles);
		addItem(exportMenu, ButtonStrings.aeTitleXmlItem, "aeXml", titles);
		addItem(exportMenu, ButtonStrings.prtlTitlesItem, "prtl", titles);
		addItem(exportMenu, ButtonStrings.etlTitlesItem, "etl", titles);
		addItem(exportMenu, ButtonStrings.fcpxmlTitlesItem, "fcpxml", titles);
		addItem(exportMenu, ButtonStrings.premiereXmlItem, "prXml", titles);
		ImageExportMenuListener image = new ImageExportMenuListener(this);
		// The same ImageExportMenuListener also serves the PNG subtitle editor and text import
		// items in the Tools menu.
		addItem(exportMenu, ButtonStrings.pngSequenceExportItem, "pngSequenceExport", image);
		menuBar.add(exportMenu);

		JMenu toolsMenu = new JMenu(ButtonStrings.toolsMenu);
		addItem(toolsMenu, ButtonStrings.snapshotItem, "takeSnapshotOne", main);
		addItem(toolsMenu, ButtonStrings.allSnapshotsItem, "takeSnapshotAll", main);
		addItem(toolsMenu, ButtonStrings.addSnapshotMarkerItem, "addSnapshotMarker", main);
		addItem(toolsMenu, ButtonStrings.findReplaceTitle, "findReplace", main);
		SubtitleToolsListener subtitleTools = new SubtitleToolsListener(this);
		addItem(toolsMenu, ButtonStrings.timecodeImportItem, "timecodeImport", subtitleTools);
		addItem(toolsMenu, ButtonStrings.dscapExportItem, "dscapExport", subtitleTools);
		addItem(toolsMenu, ButtonStrings.settingsPanelItem, "settingsPanel", subtitleTools);
		addItem(toolsMenu, ButtonStrings.preferencesItem, "preferences", subtitleTools);
		addItem(toolsMenu, ButtonStrings.vadTestItem, "vadTest", subtitleTools);
		addItem(toolsMenu, ButtonStrings.rebuildWaveformItem, "rebuildWaveform", main);
		addItem(toolsMenu, ButtonStrings.pngSubtitleEditorItem, "pngSubtitleEditor", image);
		addItem(toolsMenu, ButtonStrings.textImportItem, "textImport", image);
		menuBar.add(toolsMenu);

		JMenu viewMenu = new JMenu(ButtonStrings.viewMenu);
		addItem(viewMenu, ButtonStrings.maximizeItem, "toggleMaximized", main);
		addItem(viewMenu, ButtonStrings.trayModeItem, "toggleTrayMode", main);
		menuBar.add(viewMenu);

		JMenu onlineMenu = new JMenu(ButtonStrings.onlineMenu);
		OnlineMenuListener online = new OnlineMenuListener(this);
		addItem(onlineMenu, ButtonStrings.alignItem, "align", online);
		addItem(onlineMenu, ButtonStrings.transcribeItem, "transcribe", online);
		addItem(onlineMenu, ButtonStrings.textToSpeechItem, "tts", online);
		addItem(onlineMenu, ButtonStrings.aboutServiceItem, "aboutService", online);
		menuBar.add(onlineMenu);
		menuBar.add(AccountMenu.create());

		// These items are added after the menus are already on the bar, so they land at the ends
		// of those menus: play span after play/pause, and the media tools after text import.
		MediaToolsMenuListener media = new MediaToolsMenuListener(this);
		JMenu recentMenu = new JMenu(ButtonStrings.recentFilesMenu);
		// MediaToolsMenuListener handles the openRecent command by treating the clicked item's
		// text as a file path.
		recentMenu.addMenuListener(new RecentMenuListener(recentMenu, media));
		// At this point the File menu holds eleven entries, separators included, so the index is
		// 11 - 2 = 9. The recent menu therefore goes after the project list item, before the last
		// separator and Exit.
		fileMenu.insert(recentMenu, fileMenu.getItemCount() - 2);
		addItem(playbackMenu, ButtonStrings.playSpanItem, "playSpan", media);
		addItem(toolsMenu, ButtonStrings.mediaInfoItem, "mediaInfo", media);
		addItem(toolsMenu, ButtonStrings.mergeVideosItem, "mergeVideos", media);
		addItem(toolsMenu, ButtonStrings.gifItem, "gif", media);
		addItem(toolsMenu, ButtonStrings.logItem, "showLog", media);

		return menuBar;
	}

	/**
	 * Adds a menu item whose action command names its job.
	 *
	 * @return the item
	 */
	public static JMenuItem addItem(final JMenu menu, final String text, final String command, final ActionListener listener) {
		// Static and public, so menus built outside this class can reuse the same command-based
		// wiring.
		JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	/**
	 * Puts a snapshot marker on the timeline at the playhead.
	 */
	static void addSnapshotMarker() {
		// The marker takes the playhead position from PlaybackClock at the moment the item is
		// chosen.
		DelaySelector marker = new DelaySelector();
		marker.setTime(PlaybackClock.getInstance().getPosition());
		SnapshotState.getInstance().add(marker);
	}

	/**
	 * Hands files dropped on the window to DaltaNix.openDroppedFiles.
	 */
	static final class FileDropListener extends DropTargetAdapter {
		@Override
		public void drop(final DropTargetDropEvent e) {
			// Drops that carry no file list, such as plain text, are refused, and the drag source
			// is told.
			if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.rejectDrop();
				return;
			}
			// The drop must be accepted before getTransferData is called, or the data cannot be
			// read.
			e.acceptDrop(DnDConstants.ACTION_COPY);
			try {
				// The list is not checked element by element; it is handed on as it is.
				final List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				// The drop is reported as done before the files are opened, so the drag source is
				// released.
				e.dropComplete(true);
				// Opened after the drop has finished, so its dialogs do not hold up the drag source.
				SwingUtilities.invokeLater(new OpenDroppedFilesTask(files));
			} catch (UnsupportedFlavorException | IOException x) {
				// A failed read is reported to the drag source as an incomplete drop, and nothing
				// is opened.
				e.dropComplete(false);
			}
		}
	}
}
