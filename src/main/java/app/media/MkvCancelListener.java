/*
 * Handles clicks on the muxer's progress bar. An Alt-click sets the muxer's cancelRequested flag
 * with no prompt. A plain click asks for confirmation, retitles the dialog and writes q through
 * the muxer's stdinWriter; a failed write is ignored.
 */
package app.media;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import text.UiStrings;

final class MkvCancelListener extends MouseAdapter {

	private MkvMuxer muxer;
	
	MkvCancelListener(MkvMuxer instance) {
		this.muxer = instance;
	}
	
	public final void mouseClicked(MouseEvent e) {
		if (e.isAltDown()) {
			this.muxer.cancelRequested = true;
			return;
		}
		if (JOptionPane.showConfirmDialog(muxer.progressDialog, UiStrings.mkvCancelMessage, UiStrings.mkvCancelTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			muxer.progressDialog.setTitle(UiStrings.mkvCancelling);
			muxer.stdinWriter.write("q");
			muxer.stdinWriter.flush();
		} catch (IOException ioex) {
		}
	}
	
}
