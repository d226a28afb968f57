/*
 * Keeps the subtitle and editing settings in one shared instance and tells its observers whenever
 * a field setter runs. Each field setter stores the value first and then calls changed(), so an
 * observer that reads the getters inside update already sees the new value. The toggle setters
 * work differently: they write a boolean to the Settings.prefs node under a ui.toggle key, keep
 * nothing in this object and notify no observer.
 */
package config;

import settings.Settings;

import java.util.Observable;

/**
 * Subtitle and editing settings. Every setter notifies the observers (SettingsPanel).
 */
public final class AppSettings extends Observable {

	/**
	 * Created when the class loads; with the private constructor this is the only instance, so
	 * every caller shares the same values and the same observers.
	 */
	private static final AppSettings instance = new AppSettings();

	private boolean autoFit;
	private float defaultDuration;
	private int maxLines;
	private int maxCharsPerLine;
	private float lineSpacing = 1.0F;
	private boolean autoSplit;
	private String alignment = "C";
	private int minDuration;
	private String mode = "A";
	private boolean autoEnabled = false;
	private int delay = 500;
	private float volume = 1.0F;
	private int trackCount = 2;

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return instance;
	}

	/**
	 * Observable.notifyObservers does nothing unless setChanged ran first, and it clears the flag
	 * again; observers run at once on the caller's thread and receive a null argument, even when
	 * the new value equals the old one.
	 */
	private void changed() {
		setChanged();
		notifyObservers();
	}

	public final void setAutoFit(final boolean autoFit) {
		this.autoFit = autoFit;
		changed();
	}

	public final void setDefaultDuration(final float defaultDuration) {
		this.defaultDuration = defaultDuration;
		changed();
	}

	public final void setMaxLines(final int maxLines) {
		this.maxLines = maxLines;
		changed();
	}

	public final void setMaxCharsPerLine(final int maxCharsPerLine) {
		this.maxCharsPerLine = maxCharsPerLine;
		changed();
	}

	public final void setLineSpacing(final float lineSpacing) {
		this.lineSpacing = lineSpacing;
		changed();
	}

	public final void setAutoSplit(final boolean autoSplit) {
		this.autoSplit = autoSplit;
		changed();
	}

	/** "L", "C" or "R". */
	public final String getAlignment() {
		return this.alignment;
	}

	public final void setAlignment(final String alignment) {
		this.alignment = alignment;
		changed();
	}

	public final void setMinDuration(final int minDuration) {
		this.minDuration = minDuration;
		changed();
	}

	public final String getMode() {
		return this.mode;
	}

	public final void setMode(final String mode) {
		this.mode = mode;
		changed();
	}

	public final boolean isAutoEnabled() {
		return this.autoEnabled;
	}

	public final void setAutoEnabled(final boolean autoEnabled) {
		this.autoEnabled = autoEnabled;
		changed();
	}

	public final int getDelay() {
		return this.delay;
	}

	public final void setDelay(final int delay) {
		this.delay = delay;
		changed();
	}

	/** The ffmpeg volume factor of the audio jobs. */
	public final float getVolume() {
		return this.volume;
	}

	/** The subtitle tracks, helper track 0 not counted. */
	public final int getTrackCount() {
		return this.trackCount;
	}

	/**
	 * Written straight to the preference node; no field holds it and changed() is not called, so
	 * observers are not told.
	 */
	public final void setToggleL(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.L", b);
	}

	public final void setToggleM(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.M", b);
	}

	public final void setToggleN(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.N", b);
	}

	public final void setToggleO(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.O", b);
	}

	public final void setToggleP(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.P", b);
	}

	public final void setToggleQ(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.Q", b);
	}

	public final void setToggleR(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.R", b);
	}

	public final void setPinToggle(final boolean b) {
		Settings.prefs.putBoolean("ui.toggle.pin", b);
	}
}
