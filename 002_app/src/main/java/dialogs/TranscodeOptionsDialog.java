package dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;
import util.AppUtils;

/**
 * Format of the audio export: MP3, AAC, WAV or FLAC. OK gives result 0, Cancel or closing gives 2.
 */
public final class TranscodeOptionsDialog extends JDialog {

	private static final String[] NAMES = {"MP3 (320 kbit/s)", "AAC (256 kbit/s)", "WAV (PCM 16-bit)", "FLAC (lossless)"};
	private static final String[][] ARGS = {
		{"-vn", "-acodec", "libmp3lame", "-ab", "320k"},
		{"-vn", "-acodec", "aac", "-ab", "256k"},
		{"-vn", "-acodec", "pcm_s16le"},
		{"-vn", "-acodec", "flac"}
	};
	private static final String[] EXTENSIONS = {".mp3", ".m4a", ".wav", ".flac"};

	private int result;
	private int choice;

	public TranscodeOptionsDialog() {
		super(DaltaNix.mainFrame, "Audio export options", true);
		this.result = JOptionPane.CANCEL_OPTION;
		this.choice = 0;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		final JComboBox<String> formatBox = new JComboBox<String>(NAMES);
		form.add(new JLabel("Audio format:"));
		form.add(formatBox);
		getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setName("ok");
		okButton.addActionListener(e -> {
			choice = formatBox.getSelectedIndex();
			result = JOptionPane.OK_OPTION;
			dispose();
		});
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.setName("cancel");
		cancelButton.addActionListener(e -> dispose());
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		pack();
		AppUtils.prepareWindow(this);
	}

	public int getResult() {
		return result;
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
