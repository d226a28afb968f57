package dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;
import util.AppUtils;

/**
 * Options of the MP4 export with a caption track (mov_text). By default the subtitles are only
 * the caption track; they can also be burned in. OK gives result 0, Cancel or closing gives 2.
 */
public final class Mp4CcOptionsDialog extends JDialog {

	/** Caption track only: the video is mapped from the media. */
	private static final String TRACK_ARGS = "-map 0:v:0 -map 0:a? -map 1:0 -c:v libx264 -crf 20 -c:a aac -b:a 192k -c:s mov_text";
	/** Burned in as well: the video comes from the filter chain, so it is not mapped again. */
	private static final String BURN_ARGS = "-map 0:a? -map 1:0 -c:v libx264 -crf 20 -c:a aac -b:a 192k -c:s mov_text";

	private int result;
	private String extraArgs;
	private boolean filterDisabled;

	public Mp4CcOptionsDialog() {
		super(DaltaNix.mainFrame, "MP4 caption export options", true);
		this.result = JOptionPane.CANCEL_OPTION;
		this.extraArgs = TRACK_ARGS;
		this.filterDisabled = true;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel form = new JPanel(new GridLayout(0, 1, 4, 4));
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		final JTextField argsField = new JTextField(extraArgs, 50);
		final JCheckBox burnBox = new JCheckBox("Also burn the subtitles into the picture", !filterDisabled);
		// Switches the suggested arguments while the user has not edited them.
		burnBox.addActionListener(e -> {
			String text = argsField.getText().trim();
			if (burnBox.isSelected() && text.equals(TRACK_ARGS)) {
				argsField.setText(BURN_ARGS);
			} else if (!burnBox.isSelected() && text.equals(BURN_ARGS)) {
				argsField.setText(TRACK_ARGS);
			}
		});
		form.add(new JLabel("ffmpeg output arguments:"));
		form.add(argsField);
		form.add(burnBox);
		getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setName("ok");
		okButton.addActionListener(e -> {
			extraArgs = argsField.getText();
			filterDisabled = !burnBox.isSelected();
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

	/** True when the subtitles are not burned in (caption track only). */
	public boolean isFilterDisabled() {
		return filterDisabled;
	}

}
