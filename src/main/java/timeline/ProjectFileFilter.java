package timeline;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the project files (.atpj, any case).
 */
final class ProjectFileFilter implements FilenameFilter {

	@Override
	public boolean accept(final File dir, final String name) {
		return name.toLowerCase().endsWith(".atpj");
	}
}
