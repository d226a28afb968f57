package app.media;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import text.UiStrings;

final class DnxhrCancelListener extends MouseAdapter {

	private DnxhrEncoder owner;

	DnxhrCancelListener(DnxhrEncoder pOwner) {
		this.owner = pOwner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// If Alt is pressed
		if (e.isAltDown()) {
			// Alt-click skips confirmation; the read loop stops and ffmpeg is destroyed.
			owner.cancelRequested = true;
			return;
		}

		// Show dialog to the user
		int status = JOptionPane.showConfirmDialog(owner.progressDialog, UiStrings.transcodeCancelMessage, UiStrings.transcodeCancelTitle, JOptionPane.YES_NO_OPTION);

		// If the user said no, don't do anything
		if (status != JOptionPane.YES_OPTION) {
			// Any answer but Yes, including closing the dialog, leaves the job running.
			return;
		}
		try {
			owner.progressDialog.setTitle(UiStrings.transcodeStoppingTitle);
			// "q" makes ffmpeg stop and finish the file.
			owner.ffmpegStdin.write("q");
			owner.ffmpegStdin.flush();
		} catch (IOException n) {
			// Ignore
		}
	}
}
