package ui;

import java.util.List;

import org.daltanix.main.DaltaNix;

/**
 * Opens dropped files after the drop has finished, so their dialogs do not hold up the drag source.
 */
final class OpenDroppedFilesTask implements Runnable {
	/** The dropped files. */
	private List<?> files;

	OpenDroppedFilesTask(final List<?> files) {
		this.files = files;
	}

	@Override
	public void run() {
		DaltaNix.getInstance().openDroppedFiles(this.files.iterator());
	}
}
