package dialog;

import javax.swing.JLabel;

import text.UiStrings;

/**
 * Confirms the MKV export: the streams of the media are copied unchanged and the subtitles are
 * added as a soft ASS track. OK gives result 0, Cancel or closing gives 2.
 */
public final class MkvOptionsDialog extends ModalOptionsDialog {

	public MkvOptionsDialog() {
		super(UiStrings.mkvOptionsTitle);
		layOut(new JLabel(UiStrings.mkvOptionsText));
	}

	/** There is nothing to choose. */
	@Override
	protected void storeChoices() {
	}

}
