package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.export.EtlExportThread;
import app.export.FcpxmlExportTask;
import app.export.PrExportTask;
import app.export.PrtlExportThread;
import app.export.XmlExportThread;

/**
 * The Export menu's items for editing programs: each action command names the title export it
 * starts on its own thread.
 */
final class TitleExportMenuListener implements ActionListener {
	/** The main window. */
	private MainFrame owner;

	TitleExportMenuListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		switch (e.getActionCommand()) {
		case "textXml":
			new XmlExportThread(false).start();
			break;
		case "aeXml":
			new XmlExportThread(true).start();
			break;
		case "prtl":
			new PrtlExportThread().start();
			break;
		case "etl":
			new EtlExportThread().start();
			break;
		case "fcpxml":
			new FcpxmlExportTask().start();
			break;
		case "prXml":
			new PrExportTask().start();
			break;
		default:
			break;
		}
	}
}
