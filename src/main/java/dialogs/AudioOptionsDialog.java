package dialogs;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dialog.ModalOptionsDialog;
import text.UiStrings;

/**
 * Format of the audio export: MP3, AAC, WAV or FLAC. OK gives result 0, Cancel or closing gives 2.
 */
public final class AudioOptionsDialog extends ModalOptionsDialog {

	private static final String[] NAMES = {"MP3 (320 kbit/s)", "AAC (256 kbit/s)", UiStrings.wavName, UiStrings.flacName};
	private static final String[][] ARGS = {
		{"-vn", "-acodec", "libmp3lame", "-ab", "320k"},
		{"-vn", "-acodec", "aac", "-ab", "256k"},
		{"-vn", "-acodec", "pcm_s16le"},
		{"-vn", "-acodec", "flac"}
	};
	private static final String[] EXTENSIONS = {".mp3", ".m4a", ".wav", ".flac"};

	private int choice;
	private final JComboBox<String> formatBox;

	public AudioOptionsDialog() {
		super(UiStrings.audioOptionsTitle);
		this.choice = 0;

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		formatBox = new JComboBox<String>(NAMES);
		form.add(new JLabel(UiStrings.audioFormatLabel));
		form.add(formatBox);
		layOut(form);
	}

	@Override
	protected void storeChoices() {
		choice = formatBox.getSelectedIndex();
	}

	/** The ffmpeg output options of the chosen format. */
	public List<String> getExtraArgs() {
		return new ArrayList<String>(Arrays.asList(ARGS[choice]));
	}

	/** The output file: base plus the extension of the chosen format. */
	public String getOutputArg(String base) {
		return base + EXTENSIONS[choice];
	}

}
