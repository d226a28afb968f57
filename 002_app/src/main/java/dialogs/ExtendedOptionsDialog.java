package dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;
import util.AppUtils;

/**
 * Free-form export: container format, ffmpeg output arguments and whether the subtitles are
 * burned in. OK gives result 0, Cancel or closing gives 2.
 */
public final class ExtendedOptionsDialog extends JDialog {

	private static final String[] FORMATS = {"mp4", "mov", "matroska", "webm"};
	private static final String[] EXTENSIONS = {".mp4", ".mov", ".mkv", ".webm"};
	/** The suggested arguments of each format; webm takes only VP8/VP9/AV1 with Vorbis/Opus. */
	private static final String[] DEFAULT_ARGS = {
		"-vcodec libx264 -crf 20 -acodec aac -ab 192k",
		"-vcodec libx264 -crf 20 -acodec aac -ab 192k",
		"-vcodec libx264 -crf 20 -acodec aac -ab 192k",
		"-vcodec libvpx-vp9 -crf 32 -b:v 0 -acodec libopus -ab 128k"
	};

	private int result;
	private int format;
	private String extraArgs;
	private boolean filterDisabled;

	public ExtendedOptionsDialog() {
		super(DaltaNix.mainFrame, "Custom export options", true);
		this.result = JOptionPane.CANCEL_OPTION;
		this.format = 0;
		this.extraArgs = DEFAULT_ARGS[0];
		this.filterDisabled = false;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel form = new JPanel(new GridLayout(0, 1, 4, 4));
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		final JComboBox<String> formatBox = new JComboBox<String>(FORMATS);
		final JTextField argsField = new JTextField(extraArgs, 40);
		// A format change replaces the arguments only while they are still a suggestion.
		formatBox.addActionListener(e -> {
			int previous = format;
			format = formatBox.getSelectedIndex();
			if (argsField.getText().trim().equals(DEFAULT_ARGS[previous])) {
				argsField.setText(DEFAULT_ARGS[format]);
			}
		});
		form.add(new JLabel("Container format:"));
		form.add(formatBox);
		form.add(new JLabel("ffmpeg output arguments:"));
		form.add(argsField);

		final JCheckBox noFilterBox = new JCheckBox("Do not burn in the subtitles", filterDisabled);
		form.add(noFilterBox);
		getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setName("ok");
		okButton.addActionListener(e -> {
			format = formatBox.getSelectedIndex();
			extraArgs = argsField.getText();
			filterDisabled = noFilterBox.isSelected();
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

	/** The arguments split on whitespace; a quoted part stays one argument, without its quotes. */
	public List<String> getExtraArgs() {
		List<String> args = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean inToken = false;
		char quote = 0;
		for (char c : extraArgs.toCharArray()) {
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				} else {
					current.append(c);
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
				inToken = true;
			} else if (Character.isWhitespace(c)) {
				if (inToken) {
					args.add(current.toString());
					current.setLength(0);
					inToken = false;
				}
			} else {
				current.append(c);
				inToken = true;
			}
		}
		if (inToken) {
			args.add(current.toString());
		}
		return args;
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
