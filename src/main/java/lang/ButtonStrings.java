/*
 * Holds English interface texts as public string constants for the main window, its menus, dialogs
 * and log; nothing is computed. Some texts exist under two names, such as cancelText and cancel,
 * okText and ok, exitTitle and exitItem, logItem and logTitle, so changing one leaves the other as
 * it was. Prefix texts end in ": " so a value can follow directly, and most menu entries that open
 * a further dialog end in "...".
 */
package lang;

/**
 * Button, dialog and log texts of the main window and the player start.
 */
public final class ButtonStrings {

	/**
	 * The generic dialog buttons; txtChoicePrompt further down offers its own two choices instead.
	 */
	public static final String cancelText = "Cancel";
	public static final String okText = "OK";
	public static final String yesText = "Yes";
	public static final String noText = "No";
	public static final String editText = "Edit";
	public static final String importSubtitleText = "Import as subtitles";
	/**
	 * Names the two choices whose button texts are editText and importSubtitleText, so the three
	 * texts must agree.
	 */
	public static final String txtChoicePrompt = "Edit this text file, or import it as subtitles?";
	public static final String txtChoiceTitle = "Text file";
	/**
	 * Tells the user what to do instead, unlike unsupportedFileMessage, which only states the
	 * refusal.
	 */
	public static final String rtfNotSupported = "RTF files are not supported. Please save the text as a plain .txt file.";
	public static final String unsupportedFileMessage = "This file type is not supported.";
	public static final String openProjectTitle = "Open project";
	public static final String openMediaTitle = "Open media";
	public static final String saveProjectTitle = "Save project";
	/**
	 * A file name, not a label: it already carries the .atpj extension.
	 */
	public static final String defaultProjectName = "Untitled.atpj";
	public static final String projectLoadFailed = "The project could not be loaded.";
	public static final String projectSavedMessage = "Project saved.";
	public static final String noProjectMessage = "There are no saved projects.";
	public static final String mediaLoadFailed = "The media could not be loaded.";
	public static final String mediaLoadedLog = "Media loaded.";
	public static final String saveChangesPrompt = "Save the changes to the current project?";
	public static final String confirmCloseTitle = "Close project";
	public static final String exitTitle = "Exit";
	/**
	 * The prefix ends in a space so the project name follows directly; confirmExitNoProject is the
	 * complete text for when there is no name.
	 */
	public static final String confirmExitPrefix = "Save the changes before exit? Project: ";
	public static final String confirmExitNoProject = "The current work is not saved. Save it before exit?";
	public static final String editorTitle = "Text editor";
	/**
	 * The confirm button of the text editor reads Insert rather than okText.
	 */
	public static final String editorOkText = "Insert";
	public static final String editorDefaultText = "";
	/**
	 * The texts from here down to openBackupLog end in ": " and are prefixes for a path or name.
	 */
	public static final String snapshotSavedPrefix = "Snapshot saved: ";
	public static final String openingProjectLog = "Opening project: ";
	public static final String loadingMediaLog = "Loading media: ";
	public static final String exportProjectLog = "Exporting project: ";
	public static final String importProjectLog = "Importing project: ";
	public static final String openBackupLog = "Opening backup: ";
	public static final String logHeader = "DaltaNix log";
	/**
	 * Like vlcPathLabel and libVlcVersionLabel below, a label that ends in ": " for the value
	 * after it.
	 */
	public static final String durationLabel = "Duration: ";
	public static final String discoverySucceeded = "VLC found.";
	public static final String discoveryFailed = "VLC not found.";
	/**
	 * The \" escapes put quotation marks around the command in the shown text.
	 */
	public static final String discoveryHelp = "Please install VLC 3 (64-bit), e.g. \"sudo apt install vlc\" on Debian/Ubuntu, then restart.";
	public static final String vlcPathLabel = "VLC path: ";
	public static final String libVlcVersionLabel = "libVLC version: ";
	public static final String playerCreated = "Media player created.";
	public static final String playerInitError = "The media player could not be created.";
	public static final String emptyTimelineMessage = "The timeline is empty.";
	public static final String notePrompt = "Notes";
	public static final String ok = "OK";
	public static final String cancel = "Cancel";

	// Menus and buttons of the main, secondary, project list and find/replace windows.
	public static final String fileMenu = "File";
	/**
	 * Entries ending in "..." follow the usual menu convention for an entry that opens a further
	 * dialog; newProjectItem and exitItem carry no ellipsis.
	 */
	public static final String newProjectItem = "New project";
	public static final String openProjectItem = "Open project...";
	public static final String openMediaItem = "Open media...";
	public static final String saveProjectAsItem = "Save project as...";
	public static final String exportProjectItem = "Export project...";
	public static final String importProjectItem = "Import project...";
	public static final String openBackupItem = "Open backup...";
	public static final String projectListItem = "Project list...";
	public static final String exitItem = "Exit";
	public static final String playbackMenu = "Playback";
	/**
	 * Two separate texts; a control that switches between playing and pausing needs both.
	 */
	public static final String playText = "Play";
	public static final String pauseText = "Pause";
	public static final String exportMenu = "Export";
	/**
	 * The video export entries name their codec or format in the text; exportVideoItem and
	 * exportX265Item differ only in the codec in parentheses.
	 */
	public static final String exportVideoItem = "Video (H.264)...";
	public static final String exportExtendedItem = "Video (extended)...";
	public static final String exportMkvItem = "MKV with subtitles...";
	public static final String exportX265Item = "Video (H.265)...";
	public static final String exportProresItem = "ProRes...";
	public static final String exportDnxhdItem = "DNxHD...";
	public static final String exportDnxhrItem = "DNxHR...";
	public static final String exportMp4CcItem = "MP4 with captions...";
	public static final String exportAssMovItem = "Subtitles as alpha MOV...";
	public static final String exportPlaygroundItem = "Playground...";
	public static final String exportAudioItem = "Audio...";
	public static final String toolsMenu = "Tools";
	public static final String snapshotItem = "Take snapshot";
	public static final String allSnapshotsItem = "Take all snapshots";
	public static final String addSnapshotMarkerItem = "Add snapshot marker";
	public static final String rebuildWaveformItem = "Rebuild waveform";
	public static final String viewMenu = "View";
	public static final String maximizeItem = "Maximize";
	/**
	 * The menu text reads Compact mode although the constant is named trayModeItem.
	 */
	public static final String trayModeItem = "Compact mode";
	public static final String mainWindowText = "Main window";
	public static final String projectListTitle = "Projects";
	public static final String deleteButtonText = "Delete";
	public static final String openButtonText = "Open";
	public static final String findReplaceTitle = "Find and replace";
	/**
	 * findLabel and replaceLabel end in a colon without a trailing space.
	 */
	public static final String findLabel = "Find:";
	public static final String replaceLabel = "Replace with:";
	public static final String copyTextButton = "Copy";
	public static final String clearTextButton = "Clear";
	public static final String resetButton = "Reset";
	public static final String replaceAllButton = "Replace all";

	// Online menu (server jobs)
	public static final String onlineMenu = "Online";
	/**
	 * Menu entries of the online group; none ends in "...", unlike most entries of the File menu.
	 */
	public static final String alignItem = "Align text to media";
	public static final String transcribeItem = "Transcribe media";
	public static final String textToSpeechItem = "Text to speech";
	public static final String aboutServiceItem = "About the online service";

	// Subtitle tools (timecode import, DSCAP export, side panel, preferences, VAD test)
	public static final String timecodeImportItem = "Import timecoded text...";
	public static final String dscapExportItem = "DSCAP captions...";
	public static final String settingsPanelItem = "Side settings panel";
	public static final String preferencesItem = "Preference toggles...";
	public static final String preferencesTitle = "Preference toggles";
	/**
	 * The toggle texts are bare letters, Pin first and then B to R without I; they are labels only
	 * and tell nothing of what each toggle does.
	 */
	public static final String pinToggleText = "Pin";
	public static final String toggleBText = "B";
	public static final String toggleCText = "C";
	public static final String toggleDText = "D";
	public static final String toggleEText = "E";
	public static final String toggleFText = "F";
	public static final String toggleGText = "G";
	public static final String toggleHText = "H";
	public static final String toggleJText = "J";
	public static final String toggleKText = "K";
	public static final String toggleLText = "L";
	public static final String toggleMText = "M";
	public static final String toggleNText = "N";
	public static final String toggleOText = "O";
	public static final String togglePText = "P";
	public static final String toggleQText = "Q";
	public static final String toggleRText = "R";
	/**
	 * Ends in "..." like the timecode, DSCAP and preferences entries of this group; the side panel
	 * entry has none.
	 */
	public static final String vadTestItem = "VAD test...";

	// Media tools: media info, merge, GIF, recent files, play from span, log
	public static final String recentFilesMenu = "Recent files";
	public static final String playSpanItem = "Play from current span";
	/**
	 * Of this group only mediaInfoItem and mergeVideosItem end in "...".
	 */
	public static final String mediaInfoItem = "Media info...";
	public static final String mergeVideosItem = "Merge videos...";
	public static final String gifItem = "GIF of current span";
	public static final String logItem = "Log";
	/**
	 * logItem and logTitle hold the same text, one named for the menu entry and one for the window
	 * title.
	 */
	public static final String logTitle = "Log";

	// Account menu
	public static final String accountMenu = "Account";
	/**
	 * Five of the first entries carry an ellipsis, while the four from creditItem to
	 * privilegesItem do not.
	 */
	public static final String smsRegisterItem = "Request SMS code for sign-up...";
	public static final String smsLoginItem = "Request SMS code for login...";
	public static final String registerEmailItem = "Register by e-mail...";
	public static final String registerMobileItem = "Register by mobile...";
	public static final String loginItem = "Log in...";
	public static final String creditItem = "Credit balance";
	public static final String checkInStatusItem = "Check-in status";
	public static final String checkInItem = "Daily check-in";
	public static final String privilegesItem = "Privileges";
	public static final String deductCreditItem = "Deduct credit for a privilege...";
	public static final String userCenterItem = "Open user centre";
	public static final String encoreExportItem = "Export Encore subtitle text...";
	/**
	 * The input prompts end in a colon with no trailing space; usernamePrompt says which two kinds
	 * of name it takes.
	 */
	public static final String mobilePrompt = "Mobile number:";
	public static final String mobileCodePrompt = "Code sent to the mobile:";
	public static final String emailPrompt = "E-mail address:";
	public static final String passwordPrompt = "Password:";
	public static final String usernamePrompt = "User name (e-mail or mobile):";
	/**
	 * A yes/no question, like numberLinesPrompt below.
	 */
	public static final String rememberLoginPrompt = "Remember the login and log in automatically?";
	public static final String privilegePrompt = "Privilege number:";
	public static final String numberLinesPrompt = "Number the subtitles?";
	/**
	 * Prefixes ending in ": " for a result or amount appended after them, up to
	 * attendanceCreditLabel.
	 */
	public static final String accountResult = "Result: ";
	public static final String creditLabel = "Credit: ";
	public static final String checkedInLabel = "Checked in today: ";
	public static final String attendanceCreditLabel = "Check-in credit: ";
	/**
	 * ownedText and notOwnedText are the two states of one value and are both lower case.
	 */
	public static final String ownedText = "owned";
	public static final String notOwnedText = "not owned";
	public static final String loginFirstMessage = "Log in first.";
	/**
	 * A prefix for the saved path; encoreDefaultName below is a bare name without extension.
	 */
	public static final String encoreSavedPrefix = "Saved: ";
	public static final String encoreDefaultName = "subtitles";
	/**
	 * One text covers both causes, no subtitles and a failed write, so the caller need not tell
	 * them apart.
	 */
	public static final String nothingExported = "Nothing exported: no subtitles, or the file could not be written.";

	// Exports to editing programs (ui.TitleExportMenuListener)
	public static final String textTitleXmlItem = "Export text titles into an XML template...";
	/**
	 * All six title export entries end in "..."; the PRTL, ETL and FCPXML ones name their file
	 * format in parentheses.
	 */
	public static final String aeTitleXmlItem = "Export text titles for After Effects...";
	public static final String prtlTitlesItem = "Export Premiere titles (PRTL)...";
	public static final String etlTitlesItem = "Export EDIUS titles (ETL)...";
	public static final String fcpxmlTitlesItem = "Export Final Cut Pro X titles (FCPXML)...";
	public static final String premiereXmlItem = "Export Premiere XML with text...";

	// PNG subtitle export, PNG subtitle editor and text import (ui.ImageExportMenuListener)
	public static final String pngSequenceExportItem = "Export PNG subtitle sequence...";
	public static final String pngSubtitleEditorItem = "Edit PNG subtitle...";
	/**
	 * The last constant; all three entries of this group end in "...".
	 */
	public static final String textImportItem = "Import text...";

}
