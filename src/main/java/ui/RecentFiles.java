/*
 * Stores the list as one preference string of newline-separated paths; add rewrites the whole
 * string and list parses it back.
 */
package ui;

import settings.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recently opened projects, newest first, at most 10, in the preference recent.files.
 */
public final class RecentFiles {

	private static final String KEY = "recent.files";

	private RecentFiles() {
	}

	public static void add(final File file) {
		List<File> files = list();
		File f = file.getAbsoluteFile();
		// Dropping the equal absolute path first prevents duplicates, so re-adding a file moves it
		// to the front.
		files.remove(f);
		files.add(0, f);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(10, files.size()); i++) {
			sb.append(files.get(i).getPath()).append('\n');
		}
		Settings.prefs.put(KEY, sb.toString());
	}

	public static List<File> list() {
		List<File> files = new ArrayList<>();
		for (String p : Settings.prefs.get(KEY, "").split("\n")) {
			// Splitting an empty preference gives a single empty piece, which is skipped here.
			if (!p.isEmpty()) {
				files.add(new File(p));
			}
		}
		return files;
	}
}
