package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the sub-preset combo of the PRTL settings dialog, which no code fills.
 */
final class SubPresetListener implements ItemListener {
	private PrtlExportDialog owner;

	SubPresetListener(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
	}
}
