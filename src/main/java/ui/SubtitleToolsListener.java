package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.export.DscapExportDialog;
import app.export.MessageDialogs;
import app.export.SettingsView;
import app.export.VadTestDialog;
import app.timecode.ui.TimecodeFrame;
import org.daltanix.main.AppContext;
import text.UiStrings;

/**
 * The subtitle tools of the main window, switched on the item's action command.
 */
final class SubtitleToolsListener implements ActionListener {
	/** The main window. */
	private MainFrame owner;

	SubtitleToolsListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		switch (e.getActionCommand()) {
		case "timecodeImport":
			new TimecodeFrame().setVisible(true);
			break;
		case "dscapExport":
			new DscapExportDialog().setVisible(true);
			break;
		case "settingsPanel":
			this.owner.settingsPanel.setVisible(!this.owner.settingsPanel.isVisible());
			this.owner.getContentPane().revalidate();
			break;
		case "preferences":
			new SettingsView().setVisible(true);
			break;
		case "vadTest":
			// The dialog works on the media id of the open media.
			if (AppContext.getInstance().getMedia() == null) {
				MessageDialogs.showMessage(UiStrings.noMediaLoaded);
			} else {
				new VadTestDialog().setVisible(true);
			}
			break;
		default:
			break;
		}
	}
}
