package media;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import text.UiStrings;

/**
 * The progress bar of a burn-in encoder: Alt-click stops at once; a plain click asks, then sends q
 * so ffmpeg closes the file.
 */
final class BurnInCancelListener extends MouseAdapter {
	/** The encoder. */
	private BurnInEncoder owner;

	BurnInCancelListener(final BurnInEncoder owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.isAltDown()) {
			this.owner.cancelRequested = true;
			return;
		}
		if (JOptionPane.showConfirmDialog(this.owner.progressDialog, UiStrings.transcodeCancelMessage, UiStrings.transcodeCancelTitle,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			this.owner.progressDialog.setTitle(UiStrings.transcodeCancelling);
			this.owner.stdinWriter.write("q");
			this.owner.stdinWriter.flush();
		} catch (IOException ioex) {
		}
	}
}
