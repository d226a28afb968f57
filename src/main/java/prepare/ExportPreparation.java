package prepare;

import java.io.File;

import app.export.ExportSettings;
import timeline.TimelineManager;

/**
 * Runs after an export dialog and before the names and builders are used.
 */
public final class ExportPreparation {

	private ExportPreparation() {
	}

	/** Creates the output folder, then sorts the timeline and rebuilds its frame marks. */
	public static void prepare() {
		new File(ExportSettings.getInstance().getOutputDir()).mkdirs();
		TimelineManager.getInstance().reset();
	}
}
