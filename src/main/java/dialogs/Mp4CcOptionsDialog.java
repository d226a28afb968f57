package dialogs;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import dialog.ModalOptionsDialog;
import text.UiStrings;

/**
 * Options of the MP4 export with a caption track (mov_text). By default the subtitles are only
 * the caption track; they can also be burned in. OK gives result 0, Cancel or closing gives 2.
 */
public final class Mp4CcOptionsDialog extends ModalOptionsDialog {

	/** Caption track only: the video is mapped from the media. */
	private static final String TRACK_ARGS = "-map 0:v:0 -map 0:a? -map 1:0 -c:v libx264 -crf 20 -c:a aac -b:a 192k -c:s mov_text";
	/** Burned in as well: the video comes from the filter chain, so it is not mapped again. */
	private static final String BURN_ARGS = "-map 0:a? -map 1:0 -c:v libx264 -crf 20 -c:a aac -b:a 192k -c:s mov_text";

	private String extraArgs;
	private boolean filterDisabled;
	private final JTextField argsField;
	private final JCheckBox burnBox;

	public Mp4CcOptionsDialog() {
		super(UiStrings.mp4CcOptionsTitle);
		this.extraArgs = TRACK_ARGS;
		this.filterDisabled = true;

		JPanel form = new JPanel(new GridLayout(0, 1, 4, 4));

		argsField = new JTextField(extraArgs, 50);
		burnBox = new JCheckBox(UiStrings.alsoBurnInText, !filterDisabled);
		burnBox.addActionListener(new BurnInToggleListener(this));
		form.add(new JLabel(UiStrings.ffmpegArgsLabel));
		form.add(argsField);
		form.add(burnBox);

		layOut(form);
	}

	@Override
	protected void storeChoices() {
		extraArgs = argsField.getText();
		filterDisabled = !burnBox.isSelected();
	}

	/** Switches the suggested arguments while the user has not edited them. */
	void burnInToggled() {
		String text = argsField.getText().trim();
		if (burnBox.isSelected() && text.equals(TRACK_ARGS)) {
			argsField.setText(BURN_ARGS);
		} else if (!burnBox.isSelected() && text.equals(BURN_ARGS)) {
			argsField.setText(TRACK_ARGS);
		}
	}

	/** The arguments split on whitespace; a quoted part stays one argument, without its quotes. */
	public List<String> getExtraArgs() {
		return splitArgs(extraArgs);
	}

	/** True when the subtitles are not burned in (caption track only). */
	public boolean isFilterDisabled() {
		return filterDisabled;
	}

}
