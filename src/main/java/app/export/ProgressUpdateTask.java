package app.export;

/**
 * Shows a progress percentage, or a glyph when one is given, in a progress window on the event
 * thread.
 */
final class ProgressUpdateTask implements Runnable {
	/** The progress window. */
	private ProgressDialog owner;
	private int percent;
	private String glyph;

	ProgressUpdateTask(final ProgressDialog owner, final int percent, final String glyph) {
		this.owner = owner;
		this.percent = percent;
		this.glyph = glyph;
	}

	@Override
	public void run() {
		if (this.glyph != null) {
			this.owner.iconLabel.setText(this.glyph);
		} else {
			this.owner.bar.setValue(this.percent);
		}
	}
}
