package timeline;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their last change, newest first.
 */
final class NewestFirstComparator implements Comparator<File> {

	@Override
	public int compare(final File a, final File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
