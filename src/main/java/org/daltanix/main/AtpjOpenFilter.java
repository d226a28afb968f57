package org.daltanix.main;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Shows only .atpj files in the project dialogs.
 */
final class AtpjOpenFilter implements FilenameFilter {

	/** The owner that created this filter. */
	private DaltaNix owner;

	AtpjOpenFilter(final DaltaNix owner) {
		this.owner = owner;
	}

	@Override
	public final boolean accept(final File dir, final String name) {
		return name.toLowerCase().endsWith(".atpj");
	}
}
