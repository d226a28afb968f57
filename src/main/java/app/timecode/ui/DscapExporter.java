package app.timecode.ui;

import app.export.TimeSpan;
import log.LogBuffer;
import org.daltanix.main.AppContext;
import timeline.TimelineManager;
import timing.FrameRates;
import util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes the timeline as a DSCAP caption list: one cue per line, {@code start<TAB>end<TAB>text},
 * timecodes {@code HH:MM:SS:FF} at the set frame rate or drop-frame {@code HH:MM:SS;FF} at 29.97
 * and 59.94, line breaks of the text as {@code |}.
 */
public final class DscapExporter {

	private static float frameRate = 30f;
	private static boolean dropFrame;

	private DscapExporter() {
	}

	/**
	 * Sets the frame rate of the timecodes.
	 *
	 * @param fps
	 *            the frame rate
	 * @param dropFrame
	 *            drop-frame timecodes, which only 29.97 and 59.94 have
	 */
	public static void setFrameRate(final float fps, final boolean dropFrame) {
		DscapExporter.frameRate = fps;
		DscapExporter.dropFrame = dropFrame;
	}

	/**
	 * Writes the exported tracks of the timeline beside the media (or in the default folder under
	 * the project label).
	 *
	 * @param encoding
	 *            the charset; UTF-16LE is written with a byte order mark
	 * @param fileSuffix
	 *            appended to the media path without its extension
	 * @return the absolute path of the file, or null when there is nothing to write or writing
	 *         failed
	 */
	public static String export(final String encoding, final String fileSuffix) {
		TimelineManager timeline = TimelineManager.getInstance();
		List<TimeSpan> spans = new ArrayList<>(timeline.getEntries());
		Collections.sort(spans);
		boolean drop = dropFrame && ((Float.compare(frameRate, 29.97f) == 0) || (Float.compare(frameRate, 59.94f) == 0));
		int mode = drop ? 602 : 601;
		StringBuilder sb = new StringBuilder();
		for (TimeSpan ts : spans) {
			int track = ts.getTrackIndex();
			// Track 0 holds helper spans (VAD nodes) and is never exported.
			if (ts.isSkipped() || (track < 1) || ((track < timeline.trackEnabled.length) && !timeline.trackEnabled[track])) {
				continue;
			}
			sb.append(FrameRates.formatTime(ts.start, mode, frameRate)).append('\t')
					.append(FrameRates.formatTime(ts.end, mode, frameRate)).append('\t')
					.append(ts.getText(false, "").replace("\n", "|")).append("\r\n");
		}
		if (sb.length() == 0) {
			return null;
		}
		AppContext context = AppContext.getInstance();
		String path;
		if (context.getMedia() != null) {
			path = AppUtils.suffixedDirectory(context.getMedia().getFile().getAbsolutePath(), fileSuffix);
		} else {
			path = new File(AppUtils.getDefaultDirectory(), context.getLabel() + fileSuffix).getAbsolutePath();
		}
		try {
			AppUtils.writeString(new File(path), ("UTF-16LE".equals(encoding) ? "\uFEFF" : "") + sb, encoding);
		} catch (IOException e) {
			LogBuffer.appendLine("Cannot write " + path + ": " + e.getMessage());
			return null;
		}
		return path;
	}
}
