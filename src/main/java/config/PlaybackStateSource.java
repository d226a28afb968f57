/*
 * Holds the display, editing and autosave preferences in one shared instance and answers whether
 * the player is idle. The setters only store plain fields and, unlike AppSettings, notify nobody,
 * so a reader sees a new value only on its next getter call. isIdle reads nothing from this object
 * and asks PlayerController each time. The toggle setters write booleans to the shared preference
 * node under ui.toggle keys and keep no copy here.
 */
package config;

import org.daltanix.main.PlayerController;
import settings.Settings;

import java.util.prefs.Preferences;

/**
 * User preferences, loaded in DaltaNix.main, and the player's idle state.
 */
public final class PlaybackStateSource {

	/**
	 * Refers to the very Preferences node held by Settings, so a key written here is the same key
	 * Settings reads and writes.
	 */
	public static final Preferences prefs = Settings.prefs;

	/**
	 * Created at class load; the private constructor leaves it the only instance.
	 */
	private static final PlaybackStateSource instance = new PlaybackStateSource();

	private String language;
	private int windowLayout;
	private boolean heavyweightMenu;
	private boolean colorText;
	private boolean previewNoTag;
	private boolean noSnap;
	private boolean guide;
	private boolean confirmDelete;
	private boolean autosave;
	private int autosaveInterval;
	private boolean playheadByPlayer;
	private boolean playheadAutoReset;
	private boolean waveformAutoGain;
	private boolean fadeOff;
	private boolean overwrite;
	private boolean rawPath;

	private PlaybackStateSource() {
	}

	public static PlaybackStateSource getInstance() {
		return instance;
	}

	public final void setLanguage(final String language) {
		this.language = language;
	}

	public final void setWindowLayout(final int windowLayout) {
		this.windowLayout = windowLayout;
	}

	public final void setHeavyweightMenu(final boolean b) {
		this.heavyweightMenu = b;
	}

	public final void setColorText(final boolean b) {
		this.colorText = b;
	}

	public final void setPreviewNoTag(final boolean b) {
		this.previewNoTag = b;
	}

	public final void setNoSnap(final boolean b) {
		this.noSnap = b;
	}

	public final void setGuide(final boolean b) {
		this.guide = b;
	}

	public final void setConfirmDelete(final boolean b) {
		this.confirmDelete = b;
	}

	public final void setAutosave(final boolean b) {
		this.autosave = b;
	}

	public final void setAutosaveInterval(final int minutes) {
		this.autosaveInterval = minutes;
	}

	public final void setPlayheadByPlayer(final boolean b) {
		this.playheadByPlayer = b;
	}

	public final void setPlayheadAutoReset(final boolean b) {
		this.playheadAutoReset = b;
	}

	public final void setWaveformAutoGain(final boolean b) {
		this.waveformAutoGain = b;
	}

	public final void setFadeOff(final boolean b) {
		this.fadeOff = b;
	}

	public final void setOverwrite(final boolean b) {
		this.overwrite = b;
	}

	public final void setRawPath(final boolean b) {
		this.rawPath = b;
	}

	/** The heavyweight menu preference (ui.main.window.heavyweightmenu). */
	public final boolean isHeavyweightPopup() {
		return this.heavyweightMenu;
	}

	/** The waveform auto gain preference (media.waveform.autogain): normalize with dynaudnorm. */
	public final boolean isNormalizeEnabled() {
		return this.waveformAutoGain;
	}

	/** Nothing sets it: exports get a timestamped name. */
	public final boolean isRelativePath() {
		// This and the next two queries return false whatever the setters have stored; no field
		// stands behind them.
		return false;
	}

	/** Nothing sets it: window effects stay on. */
	public final boolean isCustomWindow() {
		return false;
	}

	/** Nothing sets it: auto-fit stays on. */
	public final boolean isDefaultEffects() {
		return false;
	}

	/** The player is paused and fully buffered. */
	public final boolean isIdle() {
		// Both conditions must hold: a paused player at 99 percent buffered gives false, and so
		// does a playing one at 100; only a paused player whose buffer is reported as exactly 100
		// gives true.
		return !PlayerController.getInstance().isPlaying() && PlayerController.getInstance().getBufferPercent() == 100;
	}

	public final boolean isAutosave() {
		return this.autosave;
	}

	/** Minutes between autosaves. */
	public final int getAutosaveInterval() {
		// Returned as stored, with no range check, so setAutosaveInterval(0) yields 0 here.
		return this.autosaveInterval;
	}

	/**
	 * Each toggle goes straight to the preference node; Preferences may write it to its backing
	 * store later rather than at once.
	 */
	public final void setToggleB(final boolean b) {
		prefs.putBoolean("ui.toggle.B", b);
	}

	public final void setToggleC(final boolean b) {
		prefs.putBoolean("ui.toggle.C", b);
	}

	public final void setToggleD(final boolean b) {
		prefs.putBoolean("ui.toggle.D", b);
	}

	public final void setToggleE(final boolean b) {
		prefs.putBoolean("ui.toggle.E", b);
	}

	public final void setToggleF(final boolean b) {
		prefs.putBoolean("ui.toggle.F", b);
	}

	public final void setToggleG(final boolean b) {
		prefs.putBoolean("ui.toggle.G", b);
	}

	public final void setToggleH(final boolean b) {
		prefs.putBoolean("ui.toggle.H", b);
	}

	public final void setToggleJ(final boolean b) {
		prefs.putBoolean("ui.toggle.J", b);
	}

	public final void setToggleK(final boolean b) {
		prefs.putBoolean("ui.toggle.K", b);
	}
}
