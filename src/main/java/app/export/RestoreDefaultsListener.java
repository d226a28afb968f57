package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import i18n.Strings;

/**
 * Puts the ETL settings form back to its defaults: default name, 1920x1080, 25 fps and the output
 * file proposed in the output folder.
 */
final class RestoreDefaultsListener implements ActionListener {
	private EtlExportDialog owner;

	RestoreDefaultsListener(EtlExportDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.nameField.setText(Strings.defaultPrefix);
		owner.resolutionBox.setSelectedIndex(7);
		owner.frameRateBox.setSelectedItem(25f);
		owner.filePathField.setText(new File(ExportSettings.getInstance().getOutputDir(),
				ExportSettings.getInstance().getFullName() + ".xml").getAbsolutePath());
	}
}
