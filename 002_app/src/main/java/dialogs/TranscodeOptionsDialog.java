package dialogs;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dialog.ModalOptionsDialog;

/**
 * Format of the audio export: MP3, AAC, WAV or FLAC. OK gives result 0, Cancel or closing gives 2.
 */
public final class TranscodeOptionsDialog extends ModalOptionsDialog {

	private static final String[] NAMES = {"MP3 (320 kbit/s)", "AAC (256 kbit/s)", "WAV (PCM 16-bit)", "FLAC (lossless)"};
	private static final String[][] ARGS = {
		{"-vn", "-acodec", "libmp3lame", "-ab", "320k"},
		{"-vn", "-acodec", "aac", "-ab", "256k"},
		{"-vn", "-acodec", "pcm_s16le"},
		{"-vn", "-acodec", "flac"}
	};
	private static final String[] EXTENSIONS = {".mp3", ".m4a", ".wav", ".flac"};

	private int choice;

	public TranscodeOptionsDialog() {
		super("Audio export options");
		this.choice = 0;

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		final JComboBox<String> formatBox = new JComboBox<String>(NAMES);
		form.add(new JLabel("Audio format:"));
		form.add(formatBox);
		layOut(form, () -> choice = formatBox.getSelectedIndex());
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
