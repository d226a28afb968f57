package dialog;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import text.UiStrings;

/**
 * Encoder options of the H.264 (and x265) export: preset plus either a constant quality (CRF) or
 * an average bitrate. OK gives result 0, Cancel or closing gives 2.
 */
public final class TranscodeOptionsDialog extends ModalOptionsDialog {

	private static final String[] PRESETS = {"ultrafast", "superfast", "veryfast", "faster", "fast", "medium", "slow", "slower", "veryslow"};

	private String preset;
	private float crf;
	private int bitrate;
	private final JComboBox<String> presetBox;
	private final JRadioButton crfButton;
	private final JSpinner crfSpinner;
	private final JSpinner bitrateSpinner;

	public TranscodeOptionsDialog() {
		super(UiStrings.videoOptionsTitle);
		this.preset = "medium";
		this.crf = 20f;
		this.bitrate = 4000;

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));

		presetBox = new JComboBox<String>(PRESETS);
		presetBox.setSelectedItem(preset);
		form.add(new JLabel(UiStrings.presetLabel));
		form.add(presetBox);

		crfButton = new JRadioButton(UiStrings.crfOption, true);
		crfSpinner = new JSpinner(new SpinnerNumberModel(20.0, 0.0, 51.0, 0.5));
		form.add(crfButton);
		form.add(crfSpinner);

		JRadioButton bitrateButton = new JRadioButton(UiStrings.bitrateOption);
		bitrateSpinner = new JSpinner(new SpinnerNumberModel(4000, 100, 200000, 100));
		form.add(bitrateButton);
		form.add(bitrateSpinner);

		ButtonGroup group = new ButtonGroup();
		group.add(crfButton);
		group.add(bitrateButton);

		layOut(form);
	}

	@Override
	protected void storeChoices() {
		preset = (String) presetBox.getSelectedItem();
		bitrate = ((Number) bitrateSpinner.getValue()).intValue();
		// 52 lies outside the CRF range and tells the encoder to use the bitrate.
		crf = crfButton.isSelected() ? ((Number) crfSpinner.getValue()).floatValue() : 52f;
	}

	/** The x264/x265 preset, e.g. "medium". */
	public String getPreset() {
		return preset;
	}

	/** The CRF (0-51), or 52 when the bitrate was chosen. */
	public float getCrf() {
		return crf;
	}

	/** The average bitrate in kbit/s. */
	public int getBitrate() {
		return bitrate;
	}

}
