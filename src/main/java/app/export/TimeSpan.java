package app.export;

/**
 * One timed subtitle on one track of the timeline. Track 0 is the helper track (VAD nodes).
 */
public final class TimeSpan implements Comparable<TimeSpan> {

	public long start;
	public long end;

	private String text;
	private int track = 1;
	private boolean skipped;
	private boolean flagged;

	public TimeSpan(final String text) {
		this.text = text;
	}

	public final boolean isSkipped() {
		return this.skipped;
	}

	public final boolean isFlagged() {
		return this.flagged;
	}

	/** Skipped spans cannot be flagged. */
	public final boolean isFlaggable() {
		return !this.skipped;
	}

	public final int getTrackIndex() {
		return this.track;
	}

	/**
	 * The text, without the ASS override blocks {...} unless withTags; fallback when that is empty.
	 */
	public final String getText(final boolean withTags, final String fallback) {
		String t = this.text == null ? "" : this.text;
		if (!withTags) {
			t = t.replaceAll("\\{[^}]*\\}", "");
		}
		return t.isEmpty() ? fallback : t;
	}

	/** The first line of the text. */
	public final String getTitle() {
		return getText(false, "").split("\n", 2)[0];
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final void setTrack(final int track) {
		this.track = track;
	}

	public final void setSkipped(final boolean skipped) {
		this.skipped = skipped;
	}

	public final void setFlagged(final boolean flagged) {
		this.flagged = flagged;
	}

	/** By start, then by end. */
	@Override
	public final int compareTo(final TimeSpan other) {
		return this.start != other.start ? Long.compare(this.start, other.start) : Long.compare(this.end, other.end);
	}
}
