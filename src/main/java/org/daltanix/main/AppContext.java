package org.daltanix.main;

import app.export.TimeSpan;
import app.media.DelogoArea;
import app.media.MediaProbe;
import media.WatermarkFile;
import timeline.PlaybackClock;
import timeline.TimelineManager;
import ui.EditorRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

/**
 * Session and project state. -1 marks an unset point. The value setters notify the observers.
 */
public final class AppContext extends Observable {

	private static final AppContext instance = new AppContext();

	private MediaFile media;
	private File projectFile;
	private String projectId = "";
	private String label = "";
	private long inPoint = -1;
	private long outPoint = -1;
	private long cursor = -1;
	private long marker = -1;
	private int width = 1280;
	private int height = 720;
	private boolean saved;
	private boolean dirty;
	private WatermarkFile watermark;
	private final List<DelogoArea> delogoAreas = new Vector<>();
	private String note = "";
	private final List<String> pinData = new Vector<>();
	private String outData;

	private AppContext() {
	}

	public static AppContext getInstance() {
		return instance;
	}

	public final MediaFile getMedia() {
		return this.media;
	}

	public final MediaFile getCurrentMedia() {
		return getMedia();
	}

	/**
	 * Stores the media and starts its probe; an empty label takes the media's base name.
	 */
	public final void setMedia(final MediaFile media) {
		this.media = media;
		if (media != null) {
			new MediaProbe(media.getFile()).start();
			if (this.label.isEmpty()) {
				this.label = FilenameUtils.getBaseName(media.getPath());
			}
		}
		setChanged(true);
	}

	public final File getProjectFile() {
		return this.projectFile;
	}

	public final void setProjectFile(final File projectFile) {
		this.projectFile = projectFile;
	}

	public final String getProjectId() {
		return this.projectId;
	}

	public final void setProjectId(final String projectId) {
		this.projectId = projectId;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(final String label) {
		this.label = label;
		setChanged(true);
	}

	public final void setInPoint(final long inPoint) {
		this.inPoint = inPoint;
		setChanged(true);
	}

	public final void setOutPoint(final long outPoint) {
		this.outPoint = outPoint;
		setChanged(true);
	}

	/** The in point of the range. */
	public final long getRangeStart() {
		return this.inPoint;
	}

	/** The out point of the range. */
	public final long getRangeEnd() {
		return this.outPoint;
	}

	public final void setCursor(final long cursor) {
		this.cursor = cursor;
		setChanged(true);
	}

	public final long getCin() {
		return this.cursor;
	}

	public final void setMarker(final long marker) {
		this.marker = marker;
		setChanged(true);
	}

	public final long getCout() {
		return this.marker;
	}

	/** The frame size used without media. */
	public final void setSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	/** Whether the project has been saved. */
	public final void setSaved(final boolean saved) {
		this.saved = saved;
	}

	/** Whether there are unsaved changes. */
	public final void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	/** No media, no entries and no script text. */
	final boolean isEmpty() {
		return (this.media == null) && TimelineManager.getInstance().getEntries().isEmpty()
				&& EditorRegistry.getInstance().editor.getTextArea().getText().isEmpty();
	}

	/**
	 * True when nothing unsaved would be lost: not dirty, or empty. Strict also refuses an empty
	 * project never saved.
	 */
	public final boolean canDiscardChanges(final boolean strict) {
		boolean empty = isEmpty();
		if (strict && empty && !this.saved) {
			return false;
		}
		return !this.dirty || empty;
	}

	/** Empties the delogo areas, the note and the pinned data. */
	public final void clear() {
		this.delogoAreas.clear();
		this.note = "";
		this.pinData.clear();
		this.outData = null;
	}

	/** Observable.setChanged is protected; true also notifies the observers. */
	public final void setChanged(final boolean changed) {
		if (changed) {
			super.setChanged();
			notifyObservers();
		} else {
			clearChanged();
		}
	}

	public final WatermarkFile getWatermark() {
		return this.watermark;
	}

	public final void setWatermark(final WatermarkFile watermark) {
		this.watermark = watermark;
	}

	public final List<DelogoArea> getDelogoAreas() {
		return this.delogoAreas;
	}

	/** The entry under the playhead, or null. */
	public final TimeSpan getCurrentItem() {
		long pos = PlaybackClock.getInstance().getPosition();
		for (TimeSpan ts : new ArrayList<>(TimelineManager.getInstance().getEntries())) {
			if ((ts.start <= pos) && (pos < ts.end)) {
				return ts;
			}
		}
		return null;
	}

	public final boolean isFlagSet() {
		TimeSpan ts = getCurrentItem();
		return (ts != null) && ts.isFlagged();
	}

	public final String getNote() {
		return this.note;
	}

	public final void setNote(final String note) {
		this.note = note;
		setChanged(true);
	}

	/** Notes pinned to the in point; never null. */
	public final List<String> getPinData() {
		return this.pinData;
	}

	/** The note pinned to the out point, or null. */
	public final String getOutData() {
		return this.outData;
	}

	public final void setOutData(final String outData) {
		this.outData = outData;
		setChanged(true);
	}
}
