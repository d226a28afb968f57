/*
 * Starts a desktop editor that pairs a media file with a .atpj project, and holds the static entry
 * points that menus and drop handlers call to open, import, export, save and close work. main
 * reads stored preferences into PlaybackStateSource, lays the Darcula look and feel plus UIManager
 * fonts and colours over Swing, then queues StartupTask on the event thread. A session is state
 * spread over singletons such as AppContext, PlaybackClock, AppSettings, TimelineManager and
 * PlayerController, and initializeSession resets all of them before a project or dropped media is
 * opened. Opening goes from a file dialog or dropped file, through an extension check, to
 * PlaybackClock.loadProject or the player's prepare call. Saves run on SaveThread, which is handed
 * a follow-up task when a close or exit must wait for the save.
 */
package org.daltanix.main;

import config.AppSettings;
import config.PlaybackStateSource;
import lang.ButtonStrings;
import text.UiStrings;
import log.LogBuffer;
import lyrics.LrcImporter;
import app.media.AssAlphaMovEncoder;
import app.media.DnxhdEncoder;
import app.media.DnxhrEncoder;
import app.media.ExtendedEncoder;
import app.media.MkvMuxer;
import app.media.Mp4CcMuxer;
import media.PlaygroundEncoder;
import media.ProresEncoder;
import app.media.AudioTranscoder;
import app.media.Transcoder;
import app.media.WaveformBuilder;
import media.X265Encoder;
import api.account.SessionManager;
import snapshot.AllSnapshotsDialog;
import style.Fonts;
import output.OutputFiles;
import timeline.TimelineManager;
import timeline.PlaybackClock;
import timeline.SessionHistory;
import core.SnapshotState;
import ffmpeg.FfmpegPaths;
import ui.EditorPanel;
import ui.EditorRegistry;
import ui.MainFrame;
import app.export.MessageDialogs;
import ui.ProjectListDialog;
import ui.RecentFiles;
import ui.SecondaryFrame;
import app.export.FindReplaceDialog;
import app.export.TextImportDialog;
import ui.TextEditDialog;
import app.export.UiColors;
import util.AppUtils;
import settings.Settings;

import com.bulenkov.darcula.DarculaLaf;
import com.google.gson.JsonObject;
import com.sun.awt.AWTUtilities;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.io.File;
import java.util.Iterator;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;

import org.apache.commons.io.FilenameUtils;

public class DaltaNix {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking; the private constructor keeps it the only instance.
	 */
	private static DaltaNix instance = new DaltaNix();

	/** The singleton main frame window. */
	public static MainFrame mainFrame;
	/** The helper dialog window frame. */
	private static SecondaryFrame secondaryFrame;
	/** The main window controller. */
	private static FindReplaceDialog controller;

	/** The main window editor panel. */
	public static EditorPanel editorPanel;

	/**
	 * Default constructor.
	 */
	private DaltaNix() {

	}

	/**
	 * Gets the singleton instance.
	 *
	 * @return the singleton instance
	 */
	public static DaltaNix getInstance() {
		// Instance methods such as openProject and confirmExit are reached through this object,
		// while most other entry points are static.
		return instance;
	}

	/**
	 * DaltaNix main program!
	 *
	 * @param args
	 *            the arguments
	 */
	public static void main(final String[] args) {
		// These system properties only take effect if set before the first AWT or Swing component
		// is created, which is why they come first in main.
		if(Settings.isMacOs()){
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", "DaltaNix Pro");
		}
	
		
		
		// The look and feel is set before the UIManager.put calls below, so those font and colour
		// entries are laid over its defaults; if it is not supported, startup continues with the
		// default look and feel.
		try {
			UIManager.setLookAndFeel(new DarculaLaf());
		} catch (UnsupportedLookAndFeelException e) {
			System.out.println("[UI] Darcular laf not supported");
		}
		
		// Each preference is read with a default that applies when the key has never been stored;
		// for example a fresh install gets "auto" for the language and 5 for the autosave
		// interval.
		PlaybackStateSource state = PlaybackStateSource.getInstance();
		state.setLanguage(PlaybackStateSource.prefs.get("ui.main.lan", "auto"));
		state.setWindowLayout(PlaybackStateSource.prefs.getInt("ui.main.window.layout", 1));
		// The heavyweight-menu default differs by platform: false on macOS, where the screen menu
		// bar is enabled above, and true everywhere else.
		if(Settings.isMacOs()){
			state.setHeavyweightMenu(PlaybackStateSource.prefs.getBoolean("ui.main.window.heavyweightmenu", false));
		}else{
			state.setHeavyweightMenu(PlaybackStateSource.prefs.getBoolean("ui.main.window.heavyweightmenu", true));			
		}		
		state.setColorText(PlaybackStateSource.prefs.getBoolean("ui.block.colortext", false));
		state.setPreviewNoTag(PlaybackStateSource.prefs.getBoolean("ui.main.window.previewnotag", true));
		state.setNoSnap(PlaybackStateSource.prefs.getBoolean("ui.main.window.nosnap", false));
		// This runs after the layout and menu settings are loaded, since isCustomWindow reads from
		// the same state object.
		if(state.isCustomWindow()){
			WindowEffects.getInstance().setEnabled(false);
		}
		state.setGuide(PlaybackStateSource.prefs.getBoolean("ui.main.misc.guide", true));
		state.setConfirmDelete(PlaybackStateSource.prefs.getBoolean("ui.main.misc.confirmdelete", true));
		state.setAutosave(PlaybackStateSource.prefs.getBoolean("save.autosave.enable", true));
		state.setAutosaveInterval(PlaybackStateSource.prefs.getInt("save.autosave.timeint", 5));
		state.setPlayheadByPlayer(PlaybackStateSource.prefs.getBoolean("playback.playhead.byplayer", false));
		state.setPlayheadAutoReset(PlaybackStateSource.prefs.getBoolean("playback.playhead.autoreset", true));
		state.setWaveformAutoGain(PlaybackStateSource.prefs.getBoolean("media.waveform.autogain", true));
		state.setFadeOff(PlaybackStateSource.prefs.getBoolean("effect.fade.off", false));
		// The same isDefaultEffects rule is applied again in initializeSession, which resets
		// auto-fit for each new session.
		if(state.isDefaultEffects()){
			AppSettings.getInstance().setAutoFit(false);
		}
		state.setOverwrite(PlaybackStateSource.prefs.getBoolean("io.video.overwrite", true));
		state.setRawPath(PlaybackStateSource.prefs.getBoolean("io.xml.rawpath", false));
		

		

		
		// These three lines only print which window translucency modes the platform reports, as a
		// startup diagnostic; nothing below depends on them.
		System.out.println("[UI] TRANSLUCENT supported:          " + AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT));
		System.out.println("[UI] PERPIXEL_TRANSPARENT supported: " + AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSPARENT));
		System.out.println("[UI] PERPIXEL_TRANSLUCENT supported: " + AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.PERPIXEL_TRANSLUCENT));
		
		// The popup weight is a global Swing default, so it must be set before any popup menu is
		// built to affect every menu in the application.
		if(PlaybackStateSource.getInstance().isHeavyweightPopup()){
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		}else{
			JPopupMenu.setDefaultLightWeightPopupEnabled(true);
		}
		

		// Putting these keys into UIManager makes every component created later pick up the shared
		// fonts and colours without setting them one by one.
		UIManager.put("Label.font", Fonts.defaultFont);
		UIManager.put("List.font", Fonts.defaultFont);
		UIManager.put("ComboBox.font", Fonts.defaultFont);
		UIManager.put("TextArea.font", Fonts.defaultFont);
		UIManager.put("TextField.font", Fonts.defaultFont);
		UIManager.put("Table.font", Fonts.defaultFont);
		UIManager.put("TableHeader.font", Fonts.defaultFont);
		UIManager.put("Button.font", Fonts.defaultFont);
		UIManager.put("RadioButton.font", Fonts.defaultFont);
		UIManager.put("RadioButton.foreground", UiColors.textColor);
		UIManager.put("CheckBox.font", Fonts.defaultFont);
		UIManager.put("CheckBox.foreground", UiColors.textColor);
		UIManager.put("Window.background", UiColors.windowBackground);

		UIManager.put("ToolTip.font", Fonts.defaultFont);
		UIManager.put("ToolTip.foreground", UiColors.foregroundColor);
		UIManager.put("ToolTip.background", UiColors.windowBackground);
		UIManager.put("ToolTip.border", BorderFactory.createLineBorder(UiColors.accentColor, 1));

		UIManager.put("PopupMenu.background", UiColors.panelBackground);
		UIManager.put("PopupMenu.foreground", UiColors.foregroundColor);
		UIManager.put("PopupMenu.selectionBackground", UiColors.accentColor);
		UIManager.put("PopupMenu.selectionForeground", UiColors.selectedTextColor);
		UIManager.put("PopupMenu.border", BorderFactory.createLineBorder(UiColors.accentColor));

		UIManager.put("MenuItem.font", Fonts.defaultFont);
		UIManager.put("MenuItem.background", UiColors.panelBackground);
		UIManager.put("MenuItem.foreground", UiColors.foregroundColor);
		UIManager.put("MenuItem.selectionBackground", UiColors.accentColor);
		UIManager.put("MenuItem.selectionForeground", UiColors.selectedTextColor);
		UIManager.put("CheckBoxMenuItem.font", Fonts.defaultFont);
		UIManager.put("CheckBoxMenuItem.background", UiColors.panelBackground);
		UIManager.put("CheckBoxMenuItem.foreground", UiColors.foregroundColor);
		UIManager.put("CheckBoxMenuItem.selectionBackground", UiColors.accentColor);
		UIManager.put("CheckBoxMenuItem.selectionForeground", UiColors.selectedTextColor);
		UIManager.put("RadioButtonMenuItem.font", Fonts.defaultFont);
		UIManager.put("RadioButtonMenuItem.background", UiColors.panelBackground);
		UIManager.put("RadioButtonMenuItem.foreground", UiColors.foregroundColor);
		UIManager.put("RadioButtonMenuItem.selectionBackground", UiColors.accentColor);
		UIManager.put("RadioButtonMenuItem.selectionForeground", UiColors.selectedTextColor);
		UIManager.put("Menu.font", Fonts.defaultFont);
		UIManager.put("Menu.background", UiColors.panelBackground);
		UIManager.put("Menu.foreground", UiColors.foregroundColor);
		UIManager.put("Menu.selectionBackground", UiColors.accentColor);
		UIManager.put("Menu.selectionForeground", UiColors.selectedTextColor);
		UIManager.put("Popup.background", UiColors.panelBackground);

		// The option-pane button captions come from the language strings, so every JOptionPane
		// shown later, including the confirm dialogs in this class, uses the localised Yes, No, OK
		// and Cancel text.
		UIManager.put("OptionPane.noButtonText", ButtonStrings.noText);
		UIManager.put("OptionPane.okButtonText", ButtonStrings.okText);
		UIManager.put("OptionPane.yesButtonText", ButtonStrings.yesText);
		UIManager.put("OptionPane.cancelButtonText", ButtonStrings.cancelText);

		UIManager.put("TitledBorder.font", Fonts.titleFont);
		UIManager.put("TitledBorder.border", new LineBorder(UiColors.borderColor, 2, true));
		UIManager.put("TabbedPane.font", Fonts.defaultFont);

		UIManager.put("Separator.foreground", UiColors.separatorColor);
		UIManager.put("Separator.background", UiColors.separatorBackground);
		
		// Tooltip delays are in milliseconds: a tooltip appears after a quarter of a second and
		// stays up for twenty seconds.
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		toolTipManager.setInitialDelay(250);
		toolTipManager.setDismissDelay(20000);
		
		// The arguments are stored before the startup task is queued, so the value is already in
		// place when anything on the event thread runs.
		LaunchArgs.args = args;
		
		// Window creation is deferred to the event dispatch thread, as Swing requires; main
		// returns right after queuing it.
		EventQueue.invokeLater(new StartupTask());
	}

	/**
	 * Initialize the session.
	 */
	public final void initializeSession() {
		
		// The playback clock is reset first and placed back at position 0 with a fixed zoom, so
		// the timeline starts from the same view in every new session.
		PlaybackClock.getInstance().reset();
		PlaybackClock.getInstance().zoom = 90;
		PlaybackClock.getInstance().seek(0L);
		PlaybackClock.getInstance().setEnabled(true);
		
		AppContext context = AppContext.getInstance();
		// A fresh random id is given to every session, so a new session never shares an id with
		// the one it replaces.
		context.setProjectId(UUID.randomUUID().toString());
		context.setProjectFile(null);
		context.setMedia(null);
		context.setLabel("");
		// In, out, cursor and marker go to -1 rather than 0, which keeps them apart from the
		// playhead's start position of 0 set just above.
		context.setInPoint(-1L);
		context.setOutPoint(-1L);
		context.setCursor(-1L);
		context.setMarker(-1L);
		context.setSize(1280, 720);
		context.setSaved(false);
		context.setDirty(false);
		context.clear();
		// Changed is set after clear so that listeners see the emptied context as a change and
		// redraw.
		context.setChanged(true);
		context.setWatermark(null);

		SnapshotState.getInstance().clear();

		// Per-session text defaults: for example each new entry gets a 4-second default duration,
		// at most 3 lines of 26 characters each, centred alignment, and a minimum duration of 120.
		AppSettings settings = AppSettings.getInstance();
		settings.setDefaultDuration(4.0F);
		settings.setMaxLines(3);
		settings.setMaxCharsPerLine(26);
		settings.setLineSpacing(1.0F);
		settings.setAutoSplit(false);
		settings.setAlignment("C");
		settings.setMinDuration(120);
		// Auto-fit follows the effects preference: off when default effects are chosen, on
		// otherwise.
		if(PlaybackStateSource.getInstance().isDefaultEffects()){
			settings.setAutoFit(false);
		}else{
			settings.setAutoFit(true);
		}

		TimelineManager.getInstance().clear();
		SessionHistory.getInstance().clear();
		EditorRegistry.getInstance().editor.clear();

		// The autosave timer is started for every new session, so it is running again after a
		// close or after opening a project.
		AutoSaveTimer.getInstance().getTimer().start();

		OutputFiles.reset();
		WaveformBuilder.activeExtractor = null;

		SessionManager.getInstance().clearSession();
		PlayerController.getInstance().reset();
		
		// The final UI reset is queued on the event thread with this instance, so it runs after
		// the model state above has been cleared even when this method is called off that thread.
		SwingUtilities.invokeLater(new ResetSessionTask(this));
	}

	/**
	 * Toggle playback.
	 */
	public static void togglePlayback() {
		// Pressing play while stopped first starts a background save and then starts playback, so
		// the save never holds up the player; pressing it while playing just stops.
		if (PlayerController.getInstance().isPlaying()) {
			PlayerController.getInstance().setPlaying(false);
		} else {
			// Automatically save every time after pressing play
			new SaveThread(false, null).start();

			PlayerController.getInstance().setPlaying(true);
		}
	}

	/**
	 * Pauses playback.
	 */
	public static void pause() {
		// Unlike togglePlayback, this never triggers a save and has no effect if playback is
		// already stopped.
		PlayerController.getInstance().setPlaying(false);
	}

	/**
	 * Brings the main window controls up to date, on the event thread.
	 */
	public static void updateControls() {
		// The frame is null until startup has created it, so calls made earlier are skipped; the
		// update itself is posted to the event thread, so callers on any thread can use this.
		if (mainFrame != null) {
			SwingUtilities.invokeLater(new ControlsUpdateTask(mainFrame));
		}
	}

	/**
	 * Open dropped files.
	 *
	 * @param it
	 *            the iterator for files to open
	 */
	public final void openDroppedFiles(final Iterator it) {
		// Only the first file of a drop is handled; any further files in the iterator are ignored.
		if (it.hasNext()) {
			File file = (File) it.next();
			System.out.println("[Main] drop file: " + file);
			
			// A path that does not exist on disk is logged and dropped, so none of the importers
			// below are reached with a missing file.
			if (!file.exists()) {
				System.out.println("[Main] dropped filename strange");
				return;
			}

			// The name is lowercased before each test, so "Show.ATPJ" and "show.atpj" both go to
			// openProject.
			if (file.getName().toLowerCase().endsWith(".atpj")) {
				openProject(file);
			} else if (file.getName().toLowerCase().endsWith(".srt")) {
				FfmpegPaths.importSrt(file);
			} else if (file.getName().toLowerCase().endsWith(".lrc")) {
				LrcImporter.importFile(file);
			} else if (file.getName().toLowerCase().endsWith(".ass")) {
				OutputFiles.importAss(file);
			} else if (file.getName().toLowerCase().endsWith(".rtf")) {
				MessageDialogs.showMessage(ButtonStrings.rtfNotSupported);
			} else if (file.getName().toLowerCase().endsWith(".txt")) {
				String[] dropTxtOptions = new String[] { ButtonStrings.cancelText, ButtonStrings.editText, ButtonStrings.importSubtitleText };
				// The returned index follows the options array: 0 is Cancel, 1 is Edit, 2 is
				// Import; closing the dialog returns -1, which like Cancel does nothing.
				int choice = JOptionPane.showOptionDialog(mainFrame, ButtonStrings.txtChoicePrompt, ButtonStrings.txtChoiceTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, dropTxtOptions, ButtonStrings.editText);

				if (choice == 1) {
					// TXT btn
					editTextFile(file);
				} else if (choice == 2) {
					// Import btn
					TextImportDialog dialog = new TextImportDialog(file);
					dialog.setVisible(true);
				}
			} else {
				// open media and load sidecar project if it exists
				initializeSession();
				// Any other extension is treated as media: the session is reset first, then
				// openMedia is asked to look for a sidecar project next to it.
				DaltaNix.openMedia(file, true);
			}
		}
	}

	/**
	 * Open project.
	 *
	 * @param file
	 *            the file to open
	 */
	public final void openProject(final File file) {
		// A null file means the caller wants the user to pick one, so a filtered .atpj dialog
		// opens in the current media's folder when media is loaded.
		File targetFile = file;
		if (targetFile == null) {
			FileDialog dialog = new FileDialog(mainFrame, ButtonStrings.openProjectTitle, FileDialog.LOAD);
			dialog.setModal(true);
			dialog.setFile("*.atpj");
			dialog.setFilenameFilter(new AtpjOpenFilter(this));
			if (AppContext.getInstance().getMedia() != null) {
				dialog.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
			}
			// Every file dialog here is packed after its folder and file are set: the AWT dialog of
			// X11 (Linux without GTK) throws when they are set between pack and the first show.
			dialog.pack();
			dialog.setVisible(true);
			if (dialog.getFile() != null) {
				targetFile = new File(dialog.getDirectory(), dialog.getFile());
			}
		}
		
		// Nothing happens if the dialog was cancelled, the file is gone, or its name does not end
		// in ".atpj"; only past this check is the current session discarded.
		if ((targetFile != null) && targetFile.exists() && targetFile.getName().endsWith(".atpj")) {
			initializeSession();
			LogBuffer.appendLine(ButtonStrings.openingProjectLog + targetFile.getAbsolutePath());

			// The loader reports back through a JSON object whose "success" flag decides the
			// outcome and whose optional "videofile" names the media stored with the project.
			JsonObject result = PlaybackClock.getInstance().loadProject(targetFile);
			if (result.get("success").getAsBoolean()) {
				AppContext.getInstance().setProjectFile(targetFile);

				// Load the video file if it was stored in the project
				if (result.has("videofile")) {
					File videoFile = new File(result.get("videofile").getAsString());
					// The stored media is opened with loadSidecar false, so a sidecar project next
					// to that media cannot replace the project that was just loaded.
					DaltaNix.openMedia(videoFile, false);
				}
			} else {
				JOptionPane.showMessageDialog(mainFrame, ButtonStrings.projectLoadFailed);
			}

			// Add project to list of recently opened
			RecentFiles.add(targetFile);
		}
	}

	/**
	 * Open media.
	 *
	 * @param file
	 *            the file
	 * @param loadSidecar
	 *            whether or not to load the sidecar project
	 */
	public static void openMedia(final File file, final boolean loadSidecar) {
		File targetFile = file;
		// A null or missing file falls back to an open dialog; cancelling it returns without
		// touching the current session.
		if ((targetFile == null) || !targetFile.exists()) {
			FileDialog dialog = new FileDialog(mainFrame, ButtonStrings.openMediaTitle, FileDialog.LOAD);
			dialog.setModal(true);
			if (AppContext.getInstance().getMedia() != null) {
				dialog.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
			}
			dialog.pack();
			dialog.setVisible(true);
			if (dialog.getFile() == null) {
				return;
			} else if (dialog.getFile().toLowerCase().matches(".+\\.(txt|rtf|srt|ass|ssa|sub|lrc|doc|docx|atpj|xml|fcpxml|aep|aepx|prproj|swf|jpg|jpeg|bmp|gif|png|ppt|pptx|scv|xls|xlsx|wps|pdf|psd|jar|zip|rar|exe|dll|bat|ini|prtl|etl|etl2)$")) {
				MessageDialogs.showMessage(ButtonStrings.unsupportedFileMessage);
				return;
			}

			targetFile = new File(dialog.getDirectory(), dialog.getFile());
		}
		// The same rejection is repeated for files passed in by callers, which skip the dialog
		// branch above.
		if (targetFile.getName().toLowerCase().matches(".+\\.(txt|rtf|srt|ass|ssa|sub|lrc|doc|docx|atpj|xml|fcpxml|aep|aepx|prproj|swf|jpg|jpeg|bmp|gif|png|ppt|pptx|scv|xls|xlsx|wps|pdf|psd|jar|zip|rar|exe|dll|bat|ini|prtl|etl|etl2)$")) {
			MessageDialogs.showMessage(ButtonStrings.unsupportedFileMessage);
			return;
		}

		// The player is reset before preparing, and prepared stays false when there is no media
		// player, which sends control to the failure dialog below.
		PlayerController.getInstance().reset();
		boolean prepared = false;
		if (PlayerController.getInstance().getMediaPlayer() != null) {
			prepared = PlayerController.getInstance().getMediaPlayer().media().prepare(FfmpegPaths.toPlayablePath(targetFile));
		}
		LogBuffer.appendLine(ButtonStrings.loadingMediaLog + targetFile);
		if (prepared) {
			// Position and media are only updated once prepare succeeded, so a failed open leaves
			// the previous media reference in AppContext.
			PlaybackClock.getInstance().seek(0L);

			AppContext.getInstance().setMedia(new MediaFile(targetFile));

			SessionManager.getInstance().clearSession();

			MessageDialogs.showMessage(ButtonStrings.mediaLoadedLog);

			// Automatically load suggested associated ATPJ file, if it exists
			// It will not be loaded when opening from within a project, controlled by the loadSidecar switch
			if (loadSidecar) {
				// The sidecar path is derived from the media path with the ".atpj" suffix by
				// AppUtils; it is loaded only if a file exists there.
				String sidecarProjectPath = AppUtils.suffixedDirectory(AppContext.getInstance().getMedia().getPath(), ".atpj");
				File sidecarProjectFile = new File(sidecarProjectPath);
				if (sidecarProjectFile.exists()) {
					JsonObject result = PlaybackClock.getInstance().loadProject(sidecarProjectFile);
					if (result.get("success").getAsBoolean()) {
						// The project file is recorded only when the sidecar loaded successfully,
						// but it joins the recent list in either case.
						AppContext.getInstance().setProjectFile(sidecarProjectFile);
					}

					// Add project to list of recently opened
					RecentFiles.add(sidecarProjectFile);
				}
			}
		} else {
			JOptionPane.showMessageDialog(mainFrame, ButtonStrings.mediaLoadFailed);
		}
	}

	/**
	 * Export project.
	 */
	public final void exportProject() {
		// Export, import and backup opening below share the same filtered .atpj dialog setup and
		// differ only in the log line and the PlaybackClock call they make.
		FileDialog dialog = new FileDialog(mainFrame, ButtonStrings.openProjectTitle, FileDialog.LOAD);
		dialog.setModal(true);
		dialog.setFile("*.atpj");
		dialog.setFilenameFilter(new AtpjOpenFilter(this));
		if (AppContext.getInstance().getMedia() != null) {
			dialog.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
		}
		dialog.pack();
		dialog.setVisible(true);
		if (dialog.getFile() != null) {
			File targetFile = new File(dialog.getDirectory(), dialog.getFile());
			// The chosen path must end in ".atpj" (case-sensitive) or the method does nothing;
			// unlike openProject, the existence of the file is not checked here.
			if (targetFile.getPath().endsWith(".atpj")) {
				LogBuffer.appendLine(ButtonStrings.exportProjectLog + targetFile.getName());
				PlaybackClock.getInstance().exportFile(targetFile);
			}
		}
	}

	/**
	 * Import project.
	 */
	public final void importProject() {
		FileDialog dialog = new FileDialog(mainFrame, ButtonStrings.openProjectTitle, FileDialog.LOAD);
		dialog.setModal(true);
		dialog.setFile("*.atpj");
		dialog.setFilenameFilter(new AtpjOpenFilter(this));
		if (AppContext.getInstance().getMedia() != null) {
			dialog.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
		}
		dialog.pack();
		dialog.setVisible(true);
		if (dialog.getFile() != null) {
			File targetFile = new File(dialog.getDirectory(), dialog.getFile());
			if (targetFile.getPath().endsWith(".atpj")) {
				LogBuffer.appendLine(ButtonStrings.importProjectLog + targetFile.getName());
				// Importing goes through PlaybackClock.importFile and, unlike openProject, does
				// not call initializeSession first, so the current session is not reset here.
				PlaybackClock.getInstance().importFile(targetFile);
			}
		}
	}

	/**
	 * Open backup project.
	 */
	public final void openBackupProject() {
		FileDialog dialog = new FileDialog(mainFrame, ButtonStrings.openProjectTitle, FileDialog.LOAD);
		dialog.setModal(true);
		dialog.setFile("*.atpj");
		dialog.setFilenameFilter(new AtpjOpenFilter(this));
		if (AppContext.getInstance().getMedia() != null) {
			dialog.setDirectory(AppContext.getInstance().getMedia().getFile().getParent());
		}
		dialog.pack();
		dialog.setVisible(true);
		if (dialog.getFile() != null) {
			File targetFile = new File(dialog.getDirectory(), dialog.getFile());
			if (targetFile.getPath().endsWith(".atpj")) {
				LogBuffer.appendLine(ButtonStrings.openBackupLog + targetFile.getName());
				// A backup goes through the static PlaybackClock.openBackup rather than the
				// singleton, and also skips initializeSession here.
				PlaybackClock.openBackup(targetFile);
			}
		}
	}

	/**
	 * Edits the text file.
	 *
	 * @param file
	 *            the file
	 */
	public static void editTextFile(final File file) {
		// The dialog is given the file, the ".txt" extension and default text to show.
		TextEditDialog ted = new TextEditDialog(file, ".txt", ButtonStrings.editorDefaultText);

		ted.setTitle(ButtonStrings.editorTitle);
		ted.setOkText(ButtonStrings.editorOkText);

		ted.setVisible(true);

		String text = ted.getText();
		// Only text with something other than whitespace is inserted into the editor; an empty or
		// blank result leaves the editor unchanged.
		if (!text.trim().equals("")) {
			EditorRegistry.getInstance().editor.insertText(text);
		}
	}

	/**
	 * Shows the confirm close dialog.
	 */
	public final void confirmClose() {
		// When the context reports nothing to lose, the session is reset at once without asking.
		if (AppContext.getInstance().canDiscardChanges(false)) {
			// Already saved or no data to save, so start over with a new session
			initializeSession();
		} else {
			int confirmResult = JOptionPane.showConfirmDialog(mainFrame, ButtonStrings.saveChangesPrompt, ButtonStrings.confirmCloseTitle, JOptionPane.YES_NO_CANCEL_OPTION);
			if ((confirmResult == JOptionPane.CANCEL_OPTION) || (confirmResult == JOptionPane.CLOSED_OPTION)) {
				// Do nothing, cancelled the close
			} else if (confirmResult == JOptionPane.NO_OPTION) {
				// Discard changes and close
				initializeSession();
			} else if (confirmResult == JOptionPane.YES_OPTION) {
				// Save changes and close
				SaveBeforeCloseTask task = new SaveBeforeCloseTask(this);
				new SaveThread(true, task).start();
			}
		}
	}

	/**
	 * Save project as.
	 */
	public static void saveProjectAs() {
		FileDialog dialog = new FileDialog(mainFrame, ButtonStrings.saveProjectTitle, FileDialog.SAVE);
		dialog.setModal(true);

		// With no project file yet, the dialog offers a default name; otherwise it opens on the
		// current project's folder and name so saving again overwrites it by default.
		if (AppContext.getInstance().getProjectFile() == null) {
			dialog.setFile(ButtonStrings.defaultProjectName);
		} else {
			dialog.setDirectory(AppContext.getInstance().getProjectFile().getParent());
			dialog.setFile(AppContext.getInstance().getProjectFile().getName());
		}

		dialog.pack();
		dialog.setVisible(true);
		if (dialog.getFile() != null) {
			File testFile = new File(dialog.getDirectory(), dialog.getFile());
			File targetFile;

			// Append the atpj file extension when missing
			if (testFile.getPath().endsWith(".atpj")) {
				targetFile = new File(dialog.getDirectory(), dialog.getFile());
			} else {
				targetFile = new File(dialog.getDirectory(), dialog.getFile() + ".atpj");
			}

			System.out.println("SaveProjectAs: " + targetFile.getAbsolutePath());

			// The project file is switched to the new path before saving, so later saves go to
			// this file.
			AppContext.getInstance().setProjectFile(targetFile);
			PlaybackClock.getInstance().saveProject(targetFile);
			MessageDialogs.showMessage(ButtonStrings.projectSavedMessage);

			// Add project to list of recently opened
			RecentFiles.add(targetFile);
		}
	}

	/**
	 * Show project list dialog.
	 */
	public static void showProjectList() {
		// An empty project list gives a message instead of an empty dialog.
		if (PlaybackClock.getInstance().getProjectList().size() == 0) {
			MessageDialogs.showMessage(ButtonStrings.noProjectMessage);
		} else {
			ProjectListDialog dialog = new ProjectListDialog();
			dialog.setVisible(true);
		}
	}

	/**
	 * Start an export type by string.
	 *
	 * @param exportType
	 *            the export type
	 */
	public static void startExport(final String exportType) {
		// Every export needs loaded media except the ASS-to-MOV type, which is the only one that
		// clears this flag.
		boolean NO_EXPORT_ALLOWED_W_NO_MEDIA = true;
		if (exportType.equals("video-assmov-ffmpeg")) {
			// ASS to MOV minimalist exporter is the only exempted format
			NO_EXPORT_ALLOWED_W_NO_MEDIA = false;
		}

		if (NO_EXPORT_ALLOWED_W_NO_MEDIA && (AppContext.getInstance().getMedia() == null)) {
			MessageDialogs.showMessage(UiStrings.noMediaLoaded);
			return;
		}

		// Any type containing "video" takes this branch, while audio needs the exact string
		// "audio"; any other string does nothing.
		if (exportType.contains("video")) {
			String exportFile;
			// This is true unless the type is ASS-to-MOV with no media loaded, which is the only
			// case where the media path is not read.
			if (NO_EXPORT_ALLOWED_W_NO_MEDIA || (AppContext.getInstance().getMedia() != null)) {
				// Choose a directory to hold the soon-to-be-exported file
				exportFile = AppUtils.suffixedDirectory(AppContext.getInstance().getMedia().getPath(), "_Video_Export");
				if (PlaybackStateSource.getInstance().isRelativePath()) {
					// The output name is the media's base name, with a timestamp unless relative
					// paths are chosen; for example "/v/clip.mp4" gives "clip" or "clip-" plus the
					// timestamp inside the export folder.
					exportFile = FilenameUtils.concat(exportFile, FilenameUtils.getBaseName(AppContext.getInstance().getMedia().getPath()));
				} else {
					exportFile = FilenameUtils.concat(exportFile, FilenameUtils.getBaseName(AppContext.getInstance().getMedia().getPath()) + "-" + AppUtils.timestamp());
				}
			} else {
				// Doing ASS-to-MOV and there is no loaded media
				String defaultDir = AppUtils.getDefaultDirectory().getAbsolutePath();
				if (PlaybackStateSource.getInstance().isRelativePath()) {
					exportFile = FilenameUtils.concat(defaultDir, AppContext.getInstance().getLabel());
				} else {
					exportFile = FilenameUtils.concat(defaultDir, AppContext.getInstance().getLabel() + "-" + AppUtils.timestamp());
				}

			}

			// Each exporter is a Thread built for the chosen type and started at the end, so this
			// method returns while encoding continues in the background.
			Thread exportThread = null;
			if (exportType.equals("video-ffmpeg")) {
				exportThread = new Transcoder(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if(exportType.equals("video-extend-ffmpeg")) {
				exportThread = new ExtendedEncoder(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if (exportType.equals("video-mux-ffmpeg")) {
				exportThread = new MkvMuxer(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if (exportType.equals("video-x265-ffmpeg")) {
				exportThread = new X265Encoder(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if (exportType.equals("video-prores-ffmpeg")) {
				exportThread = new ProresEncoder(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if (exportType.equals("video-dnxhd-ffmpeg")) {
				exportThread = new DnxhdEncoder(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if (exportType.equals("video-dnxhr-ffmpeg")) {
				exportThread = new DnxhrEncoder(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if (exportType.equals("video-mp4cc-ffmpeg")) {
				exportThread = new Mp4CcMuxer(AppContext.getInstance().getMedia().getFile(), exportFile);
			} else if (exportType.equals("video-assmov-ffmpeg")) {
				// The ASS-to-MOV and playground exporters receive only the output path, since they
				// do not read the loaded media file.
				exportThread = new AssAlphaMovEncoder(exportFile);
			} else if (exportType.equals("video-playground-ffmpeg")) {
				exportThread = new PlaygroundEncoder(exportFile);
			}

			exportThread.start();
		} else if (exportType.equals("audio")) {
			// Choose a directory to hold the soon-to-be-exported file
			String exportFile = AppUtils.suffixedDirectory(AppContext.getInstance().getMedia().getPath(), "_Audio_Export");
			if (PlaybackStateSource.getInstance().isRelativePath()) {
				exportFile = FilenameUtils.concat(exportFile, FilenameUtils.getBaseName(AppContext.getInstance().getMedia().getPath()));
			} else {
				exportFile = FilenameUtils.concat(exportFile, FilenameUtils.getBaseName(AppContext.getInstance().getMedia().getPath()) + "-" + AppUtils.timestamp());
			}

			AudioTranscoder exportThread = new AudioTranscoder(AppContext.getInstance().getMedia().getFile(), exportFile);
			exportThread.start();
		}
	}

	/**
	 * Take a snapshot from the media viewer.
	 *
	 * @param pane
	 *            which snapshot mode
	 */
	public static void takeSnapshot(final String pane) {
		// Snapshots need loaded media that has a video stream; otherwise the method returns
		// silently.
		if ((AppContext.getInstance().getMedia() == null) || !AppContext.getInstance().getMedia().hasVideo()) {
			return;
		}

		// "ONE" saves the current frame as a numbered PNG; "ALL" opens the snapshot dialog; any
		// other value does nothing.
		if (pane.equals("ONE")) {
			String snapPath = AppUtils.suffixedDirectory(AppContext.getInstance().getMedia().getPath(), "_Snapshots");
			File snapFile = new File(snapPath, "Snapshot-" + PlaybackClock.getInstance().nextSnapshotId() + ".png");

			// The snapshot folder is created first, because saveFrame writes straight into it.
			snapFile.getParentFile().mkdirs();

			AppContext.getInstance().getMedia().saveFrame(PlaybackClock.getInstance().getPosition(), snapFile);

			MessageDialogs.showMessage(ButtonStrings.snapshotSavedPrefix + snapFile.getName());
		} else if (pane.equals("ALL")) {
			AllSnapshotsDialog dialog = new AllSnapshotsDialog();
			dialog.setVisible(true);
		}
	}

	/**
	 * Toggles the main frame between maximized and normal state.
	 */
	public static void toggleMaximized() {
		MainFrame frame = mainFrame;
		// Only the fully maximized state counts; a frame maximized in one direction only is not
		// MAXIMIZED_BOTH and is therefore maximized fully.
		if (frame.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
			frame.setExtendedState(JFrame.NORMAL);
		} else {
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
	}

	/**
	 * Toggle between the main frame and the secondary frame.
	 */
	public static void toggleTrayMode() {
		// The secondary frame is built on first use and kept, so later toggles reuse the same
		// window.
		if (mainFrame.isVisible()) {
			mainFrame.setVisible(false);
			if (secondaryFrame == null) {
				secondaryFrame = new SecondaryFrame();
			}
			secondaryFrame.setVisible(true);

			// The transparency is reset to 0 each time the secondary frame is shown.
			WindowEffects.getInstance().setTransparency(0);
		} else {
			mainFrame.setVisible(true);
			if (secondaryFrame != null) {
				secondaryFrame.setVisible(false);
			}
		}
	}

	/**
	 * Gets the main window controller.
	 *
	 * @return the controller
	 */
	public static FindReplaceDialog getController() {
		// Created on the first call and returned on every later call, so all callers share one
		// dialog.
		if (controller == null) {
			controller = new FindReplaceDialog();
		}
		return controller;
	}

	/**
	 * Shows the confirm exit dialog.
	 */
	public final void confirmExit() {
		// exitNow is a flag where 1 means exit at the end of this method and 0 means stay open.
		int exitNow = 1;
		if (!AppContext.getInstance().canDiscardChanges(false)) {
			String message;
			int confirmResult;
			if (AppContext.getInstance().getProjectFile() != null) {
				// With a project file, the prompt shows its path shortened to 50 characters so a
				// long path still fits the dialog.
				message = ButtonStrings.confirmExitPrefix + FfmpegPaths.shorten(AppContext.getInstance().getProjectFile().getAbsolutePath(), 50, true);
				confirmResult = JOptionPane.showConfirmDialog(mainFrame, message, ButtonStrings.exitTitle, JOptionPane.YES_NO_CANCEL_OPTION);
			} else {
				message = ButtonStrings.confirmExitNoProject;
				confirmResult = JOptionPane.showConfirmDialog(mainFrame, message, ButtonStrings.exitTitle, JOptionPane.YES_NO_CANCEL_OPTION);
			}

			if ((confirmResult == JOptionPane.CANCEL_OPTION) || (confirmResult == JOptionPane.CLOSED_OPTION)) {
				// Do nothing, cancelled the close
				exitNow = 0;
			} else if (confirmResult == JOptionPane.NO_OPTION) {
				// Discard changes and close
				exitNow = 1;
			} else if (confirmResult == JOptionPane.YES_OPTION) {
				// The flag is cleared so this method does not exit while the save is still running
				// on its own thread.
				exitNow = 0;

				// Save before exit is finished, the exit can then proceed
				SaveBeforeExitTask task = new SaveBeforeExitTask(this);
				new SaveThread(true, task).start();
			}
		}
		if (exitNow == 1) {
			exitApplication();
		}
	}

	/**
	 * Exit application.
	 */
	static void exitApplication() {
		// The media player is stopped and released before the process ends, and only if one
		// exists.
		if (PlayerController.getInstance().getMediaPlayer() != null) {
			PlayerController.getInstance().getMediaPlayer().controls().stop();
			PlayerController.getInstance().getMediaPlayer().release();
		}

		// System.exit ends the JVM with status 0, so no code after this call runs.
		System.exit(0);
	}
}
