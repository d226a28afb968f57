/*
 * Lets the user cancel a Transcoder from its progress bar. An Alt-click sets cancelRequested with
 * no prompt, which ends the read loop. A plain click asks first, retitles the dialog and writes q,
 * ffmpeg's quit key, to ffmpeg's stdin; flush sends it at once.
 */
package app.media;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import text.UiStrings;

final class TranscodeCancelListener extends MouseAdapter {

	private Transcoder owner;
	
	TranscodeCancelListener(Transcoder owner) {
		this.owner = owner;
	}
	
	public final void mouseClicked(MouseEvent e) {
		if (e.isAltDown()) {
			this.owner.cancelRequested = true;
			return;
		}
		if (JOptionPane.showConfirmDialog(owner.progressDialog, UiStrings.transcodeCancelMessage, UiStrings.transcodeCancelTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			owner.progressDialog.setTitle(UiStrings.transcodeCancelling);
			owner.stdinWriter.write("q");
			owner.stdinWriter.flush();
		} catch (IOException ioex) {
		}
	}
	
}
