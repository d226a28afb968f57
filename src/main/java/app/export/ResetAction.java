/*
 * Refills the PRTL dialog's project name, output path, size spinners and frame rate from the
 * ExportSettings singleton. The preset combo, chosen title and sub-preset row are left untouched.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Reloads the PRTL settings form from the current export settings.
 */
final class ResetAction implements ActionListener {
	private PrtlExportDialog owner;

	ResetAction(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ExportSettings settings = ExportSettings.getInstance();
		owner.projectField.setText(settings.getPrefix());
		owner.pathField.setText(new File(settings.getOutputDir(), settings.getFullName() + ".xml").getAbsolutePath());
		// Width and height are set one after the other with SizeSpinnerListener already attached,
		// so each call can fire it.
		owner.widthSpinner.setValue(settings.getWidth());
		owner.heightSpinner.setValue(settings.getHeight());
		owner.frameRateCombo.setSelectedItem(settings.getFps());
	}
}
