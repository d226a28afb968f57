/*
 * Accepts any file name that ends in .etl in any letter case, such as clip.ETL, whatever the
 * directory.
 */
package app.export;

import java.io.File;
import java.io.FilenameFilter;

final class EtlFileFilter implements FilenameFilter {
	private EtlExportDialog owner;

	EtlFileFilter(EtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final boolean accept(File dir, String name) {
		if (name.toLowerCase().endsWith(".etl"))
			return true;
		return false;
	}
}
