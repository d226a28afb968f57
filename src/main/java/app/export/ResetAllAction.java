package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import i18n.Strings;

/**
 * Puts the PRTL settings form back to its defaults: default project name, 1920x1080, 25 fps and no
 * title chosen.
 */
final class ResetAllAction implements ActionListener {
	private PrtlExportDialog owner;

	ResetAllAction(PrtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.projectField.setText(Strings.defaultPrefix);
		owner.presetCombo.setSelectedIndex(7);
		owner.widthSpinner.setValue(1920);
		owner.heightSpinner.setValue(1080);
		owner.frameRateCombo.setSelectedItem(25f);
		owner.model = null;
		owner.titleLabel.setText(Strings.titlePrompt);
	}
}
