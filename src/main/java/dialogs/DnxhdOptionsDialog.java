package dialogs;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dialog.ModalOptionsDialog;
import text.UiStrings;

/**
 * Options of the DNxHD export. DNxHD takes only fixed size/bitrate/bit-depth combinations, so
 * they are offered as presets; frame rate and audio codec are chosen apart. OK gives result 0,
 * Cancel or closing gives 2.
 */
public final class DnxhdOptionsDialog extends ModalOptionsDialog {

	private static final String[] PRESET_NAMES = {
		"1080p, 36 Mbit/s, 8-bit", "1080p, 120 Mbit/s, 8-bit", "1080p, 185 Mbit/s, 8-bit", "1080p, 185 Mbit/s, 10-bit",
		"720p, 90 Mbit/s, 8-bit", "720p, 90 Mbit/s, 10-bit"
	};
	/** size, bitrate and pixel format of each preset */
	private static final String[][] PRESETS = {
		{"1920x1080", "36M", "yuv422p"}, {"1920x1080", "120M", "yuv422p"}, {"1920x1080", "185M", "yuv422p"}, {"1920x1080", "185M", "yuv422p10le"},
		{"1280x720", "90M", "yuv422p"}, {"1280x720", "90M", "yuv422p10le"}
	};
	private static final String[] FRAME_RATES = {"23.976", "24", "25", "29.97", "50", "59.94"};
	private static final String[] AUDIO_CODECS = {"pcm_s16le", "aac"};

	private int preset;
	private String frameRate;
	private String audioCodec;
	private final JComboBox<String> presetBox;
	private final JComboBox<String> rateBox;
	private final JComboBox<String> audioBox;

	public DnxhdOptionsDialog() {
		super(UiStrings.dnxhdOptionsTitle);
		this.preset = 0;
		this.frameRate = "25";
		this.audioCodec = AUDIO_CODECS[0];

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		presetBox = new JComboBox<String>(PRESET_NAMES);
		form.add(new JLabel(UiStrings.sizeBitrateLabel));
		form.add(presetBox);
		rateBox = new JComboBox<String>(FRAME_RATES);
		rateBox.setSelectedItem(frameRate);
		form.add(new JLabel(UiStrings.frameRateLabel));
		form.add(rateBox);
		audioBox = new JComboBox<String>(AUDIO_CODECS);
		form.add(new JLabel(UiStrings.audioCodecLabel));
		form.add(audioBox);

		layOut(form);
	}

	@Override
	protected void storeChoices() {
		preset = presetBox.getSelectedIndex();
		frameRate = (String) rateBox.getSelectedItem();
		audioCodec = (String) audioBox.getSelectedItem();
	}

	/** The -profile:v value; the bitrate picks the actual DNxHD compression id. */
	public static String getProfile() {
		return "dnxhd";
	}

	/** Video bitrate, e.g. "120M". */
	public String getBitrate() {
		return PRESETS[preset][1];
	}

	/** "yuv422p" or "yuv422p10le". */
	public String getPixelFormat() {
		return PRESETS[preset][2];
	}

	/** "1920x1080" or "1280x720". */
	public String getSize() {
		return PRESETS[preset][0];
	}

	public String getFrameRate() {
		return frameRate;
	}

	/** "pcm_s16le" or "aac". */
	public String getAudioCodec() {
		return audioCodec;
	}

	/** Used with aac only. */
	public String getAudioBitrate() {
		return "192k";
	}

}
