package lyrics;

import app.export.TimeSpan;
import log.LogBuffer;
import timeline.PlaybackClock;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Imports LRC lyrics: "[mm:ss.xx]text" lines, several time tags per line allowed, other tags
 * ignored. A cue ends where the next one starts; the last one after 5 s.
 */
public final class LrcImporter {

	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	private LrcImporter() {
	}

	public static void importFile(final File file) {
		String content;
		try {
			content = FileUtils.readFileToString(file, StandardCharsets.UTF_8).replace("\uFEFF", "");
		} catch (IOException e) {
			LogBuffer.appendLine("[LRC] " + e);
			return;
		}
		List<TimeSpan> cues = new ArrayList<>();
		for (String line : content.split("\r?\n|\r")) {
			Matcher m = TAG.matcher(line);
			List<Long> times = new ArrayList<>();
			int textStart = 0;
			while (m.find(textStart) && (m.start() == textStart)) {
				times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
				textStart = m.end();
			}
			for (long t : times) {
				TimeSpan ts = new TimeSpan(line.substring(textStart).trim());
				ts.start = t;
				cues.add(ts);
			}
		}
		Collections.sort(cues);
		List<TimeSpan> spans = new ArrayList<>();
		for (int i = 0; i < cues.size(); i++) {
			TimeSpan ts = cues.get(i);
			ts.end = (i + 1 < cues.size()) ? cues.get(i + 1).start : ts.start + 5000;
			// An empty cue only ends the one before it.
			if (!ts.getText(true, "").isEmpty()) {
				spans.add(ts);
			}
		}
		PlaybackClock.getInstance().addImported(spans);
	}
}
