package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the PRTL settings dialog's width and height spinners in the export settings.
 */
final class SizeSpinnerListener implements ChangeListener {
	private PrtlExportDialog owner;

	SizeSpinnerListener(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		ExportSettings.getInstance().setWidth((Integer) owner.widthSpinner.getValue());
		ExportSettings.getInstance().setHeight((Integer) owner.heightSpinner.getValue());
	}
}
