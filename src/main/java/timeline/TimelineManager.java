package timeline;

import app.export.TimeSpan;
import config.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The subtitle timeline: the entries every exporter reads, and the frame marks between them.
 */
public final class TimelineManager {

	private static final TimelineManager instance = new TimelineManager();

	private final Vector<TimeSpan> entries = new Vector<>();
	private final List<Long> frameMarks = new ArrayList<>();

	/** One slot per track, track 0 (the helper track) included. */
	public boolean[] trackEnabled;

	private TimelineManager() {
		this.trackEnabled = new boolean[AppSettings.getInstance().getTrackCount() + 1];
		Arrays.fill(this.trackEnabled, true);
	}

	public static TimelineManager getInstance() {
		return instance;
	}

	public final Vector<TimeSpan> getEntries() {
		return this.entries;
	}

	/** The sorted distinct start and end times of the non-skipped entries, as of the last reset. */
	public final List<Long> getFrameMarks() {
		return this.frameMarks;
	}

	/** Sorts the entries and rebuilds the frame marks; no entry is dropped. */
	public final synchronized void reset() {
		Collections.sort(this.entries);
		TreeSet<Long> marks = new TreeSet<>();
		for (TimeSpan ts : this.entries) {
			if (!ts.isSkipped()) {
				marks.add(ts.start);
				marks.add(ts.end);
			}
		}
		this.frameMarks.clear();
		this.frameMarks.addAll(marks);
	}

	public final synchronized void clear() {
		this.entries.clear();
		this.frameMarks.clear();
	}

	public final synchronized void add(final TimeSpan ts) {
		this.entries.add(ts);
	}
}
