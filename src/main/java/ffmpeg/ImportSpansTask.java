package ffmpeg;

import java.util.List;

import app.export.TimeSpan;
import timeline.PlaybackClock;
import timeline.TimelineManager;
import ui.EditorRegistry;

/**
 * Adds imported subtitle cues to the timeline and the editor, after clearing both when they are
 * replaced.
 */
final class ImportSpansTask implements Runnable {
	private List<TimeSpan> spans;
	private boolean replace;

	ImportSpansTask(final List<TimeSpan> spans, final boolean replace) {
		this.spans = spans;
		this.replace = replace;
	}

	@Override
	public void run() {
		if (this.replace) {
			TimelineManager.getInstance().clear();
			EditorRegistry.getInstance().editor.clear();
		}
		PlaybackClock.getInstance().addImported(this.spans);
	}
}
