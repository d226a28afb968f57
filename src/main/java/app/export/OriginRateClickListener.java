package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class implements use origin frame rate after double clicked the text of
 * "Frame rate".
 */
final class OriginRateClickListener extends MouseAdapter {
	/**
	 * This attribute refers to {@link DscapExportDialog} object.
	 */
	private DscapExportDialog dialog;

	/**
	 * Constructor of OriginRateClickListener, it saves a reference to dialog.
	 * 
	 * @param dialog
	 *            refers to {@link DscapExportDialog} object
	 */
	OriginRateClickListener(final DscapExportDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * This method add mouse click event, on a double click it marks
	 * frameRateBox to use the origin frame rate, highlights it and shows a
	 * message.
	 */
	@Override
	public final void mouseClicked(final MouseEvent event) {
		// Only a double click counts.
		if (event.getClickCount() == 2) {
			// The component name acts as a flag: ExportClickListener checks for "origin" and then
			// exports 50 and 60 without halving them.
			dialog.frameRateBox.setName("origin");
			dialog.frameRateBox.setForeground(UiColors.highlight);

			MessageDialogs.showMessage("Use origin framerate");
		}
	}
}
