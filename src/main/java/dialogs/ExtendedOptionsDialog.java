package dialogs;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import dialog.ModalOptionsDialog;
import text.UiStrings;

/**
 * Free-form export: container format, ffmpeg output arguments and whether the subtitles are
 * burned in. OK gives result 0, Cancel or closing gives 2.
 */
public final class ExtendedOptionsDialog extends ModalOptionsDialog {

	private static final String[] FORMATS = {"mp4", "mov", "matroska", "webm"};
	private static final String[] EXTENSIONS = {".mp4", ".mov", ".mkv", ".webm"};
	/** The suggested arguments of each format; webm takes only VP8/VP9/AV1 with Vorbis/Opus. */
	private static final String[] DEFAULT_ARGS = {
		"-vcodec libx264 -crf 20 -acodec aac -ab 192k",
		"-vcodec libx264 -crf 20 -acodec aac -ab 192k",
		"-vcodec libx264 -crf 20 -acodec aac -ab 192k",
		"-vcodec libvpx-vp9 -crf 32 -b:v 0 -acodec libopus -ab 128k"
	};

	private int format;
	private String extraArgs;
	private boolean filterDisabled;
	private final JComboBox<String> formatBox;
	private final JTextField argsField;
	private final JCheckBox noFilterBox;

	public ExtendedOptionsDialog() {
		super(UiStrings.extendedOptionsTitle);
		this.format = 0;
		this.extraArgs = DEFAULT_ARGS[0];
		this.filterDisabled = false;

		JPanel form = new JPanel(new GridLayout(0, 1, 4, 4));

		formatBox = new JComboBox<String>(FORMATS);
		argsField = new JTextField(extraArgs, 40);
		formatBox.addActionListener(new FormatChangeListener(this));
		form.add(new JLabel(UiStrings.containerFormatLabel));
		form.add(formatBox);
		form.add(new JLabel(UiStrings.ffmpegArgsLabel));
		form.add(argsField);

		noFilterBox = new JCheckBox(UiStrings.noBurnInText, filterDisabled);
		form.add(noFilterBox);

		layOut(form);
	}

	@Override
	protected void storeChoices() {
		format = formatBox.getSelectedIndex();
		extraArgs = argsField.getText();
		filterDisabled = noFilterBox.isSelected();
	}

	/** A format change replaces the arguments only while they are still a suggestion. */
	void formatChanged() {
		int previous = format;
		format = formatBox.getSelectedIndex();
		if (argsField.getText().trim().equals(DEFAULT_ARGS[previous])) {
			argsField.setText(DEFAULT_ARGS[format]);
		}
	}

	/** The arguments split on whitespace; a quoted part stays one argument, without its quotes. */
	public List<String> getExtraArgs() {
		return splitArgs(extraArgs);
	}

	public boolean isFilterDisabled() {
		return filterDisabled;
	}

	/** The ffmpeg muxer name: mp4, mov, matroska or webm. */
	public String getFormat() {
		return FORMATS[format];
	}

	/** The output file: base plus the extension of the format. */
	public String getOutputName(String base) {
		return base + EXTENSIONS[format];
	}

}
