package dialog;

import javax.swing.JLabel;

/**
 * Confirms the MKV export: the streams of the media are copied unchanged and the subtitles are
 * added as a soft ASS track. OK gives result 0, Cancel or closing gives 2.
 */
public final class OptionDialog extends ModalOptionsDialog {

	public OptionDialog() {
		super("MKV export");
		layOut(new JLabel("<html>The video and audio streams are copied without re-encoding.<br>"
				+ "The subtitles are added as a separate ASS subtitle track (not burned in).</html>"), () -> {
		});
	}

}
