package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import style.Fonts;
import strings.UiStrings2;
import ui.DialogCloser;
import app.timecode.ui.DscapExporter;
import util.AppUtils;

/**
 * This class implements function of exporting Dscap.
 */
final class ExportClickListener extends MouseAdapter {
	/**
	 * This attribute refers to {@link DscapExportDialog} object.
	 */
	private DscapExportDialog dialog;

	/**
	 * Constructor of ExportClickListener, it saves a reference to dialog.
	 * 
	 * @param dialog
	 *            refers to {@link DscapExportDialog} object
	 */
	ExportClickListener(final DscapExportDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * This method exports Dscap with the selected frame rate, drop-frame mode
	 * and encoding, then shows a waiting message in the dialog.
	 */
	@Override
	public final void mouseClicked(final MouseEvent event) {
		final DscapExportDialog d = dialog;

		// The selected entry's text must parse as a float, or this throws NumberFormatException.
		final float origin_framerate_f = Float.parseFloat(dialog.frameRateBox.getSelectedItem().toString());

		// 50 and 60 are halved unless the origin frame rate was requested
		float framerate_f;
		if ("origin".equals(d.frameRateBox.getName())) {
			framerate_f = origin_framerate_f;
		} else {
			framerate_f = origin_framerate_f;
			// Exact float match; other rates such as 29.97 pass through unchanged.
			if (framerate_f == 50.0f) {
				framerate_f = 25.0f;
			} else if (framerate_f == 60.0f) {
				framerate_f = 30.0f;
			}
		}
		DscapExporter.setFrameRate(framerate_f, d.dropFrameBox.isSelected());

		final String encoding = (String) d.encodingBox.getSelectedItem();
		// The name keeps the unhalved rate in Float.toString's form, e.g. 50 gives
		// "_dscap_50.0p.txt".
		final String fileName = "_dscap_" + origin_framerate_f + "p.txt"; //$NON-NLS-1$ //$NON-NLS-2$
		final String filePath = DscapExporter.export(encoding, fileName);

		// A null path means nothing is opened, though the waiting message below is still shown.
		if (filePath != null) {
			AppUtils.openFile(filePath);
		}

		d.getContentPane().removeAll();
		final JLabel lblWait = new JLabel(UiStrings2.exportingMessage);
		lblWait.setFont(Fonts.messageFont);
		lblWait.setForeground(UiColors.highlight);
		lblWait.setHorizontalAlignment(SwingConstants.CENTER);
		// Sized to the current root pane so pack keeps the dialog near its present size.
		lblWait.setPreferredSize(new Dimension(d.getRootPane().getWidth(), d.getRootPane().getHeight()));
		d.setBackground(UiColors.messageBackground);
		d.getContentPane().setBackground(UiColors.messageBackground);
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(lblWait, BorderLayout.CENTER);
		d.pack();

		new DialogCloser(d).start();
	}
}
