/*
 * Shows three combo boxes in a two-column grid of labels and boxes, and keeps the chosen DNxHR
 * profile, output size and audio codec in fields that the getters read. The fields hold the
 * defaults set in the constructor until storeChoices copies the current selections into them, so
 * the getters return whatever storeChoices last stored. The profile is kept as an index and turned
 * into its ffmpeg name only when getProfile is called.
 */
package dialogs;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dialog.ModalOptionsDialog;
import text.UiStrings;

/**
 * Options of the DNxHR export: profile (8-bit 4:2:2), output size and audio codec. OK gives
 * result 0, Cancel or closing gives 2.
 */
public final class DnxhrOptionsDialog extends ModalOptionsDialog {

	/**
	 * Parallel to PROFILES: the box shows entry i here and getProfile returns entry i there, so
	 * both arrays need the same order and length.
	 */
	private static final String[] PROFILE_NAMES = {UiStrings.dnxhrLbName, UiStrings.dnxhrSqName, UiStrings.dnxhrHqName};
	private static final String[] PROFILES = {"dnxhr_lb", "dnxhr_sq", "dnxhr_hq"};
	private static final String KEEP_SIZE = UiStrings.keepSizeText;
	/**
	 * The keep-size entry must stay at index 0, because storeChoices tests the index, not the
	 * text.
	 */
	private static final String[] SIZES = {KEEP_SIZE, "3840x2160", "1920x1080", "1280x720"};
	private static final String[] AUDIO_CODECS = {"pcm_s16le", "aac"};

	private int profile;
	private String size;
	private String audioCodec;
	private final JComboBox<String> profileBox;
	private final JComboBox<String> sizeBox;
	private final JComboBox<String> audioBox;

	public DnxhrOptionsDialog() {
		super(UiStrings.dnxhrOptionsTitle);
		// Index 1 is dnxhr_sq, and the box is set to the same index below so the field and the
		// display agree.
		this.profile = 1;
		this.size = null;
		this.audioCodec = AUDIO_CODECS[0];

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		profileBox = new JComboBox<String>(PROFILE_NAMES);
		profileBox.setSelectedIndex(profile);
		form.add(new JLabel(UiStrings.profileLabel));
		form.add(profileBox);
		sizeBox = new JComboBox<String>(SIZES);
		form.add(new JLabel(UiStrings.sizeLabel));
		form.add(sizeBox);
		audioBox = new JComboBox<String>(AUDIO_CODECS);
		form.add(new JLabel(UiStrings.audioCodecLabel));
		form.add(audioBox);

		layOut(form);
	}

	@Override
	protected void storeChoices() {
		profile = profileBox.getSelectedIndex();
		// Example: choosing "1280x720" stores that string; choosing the first entry stores null.
		size = sizeBox.getSelectedIndex() == 0 ? null : (String) sizeBox.getSelectedItem();
		audioCodec = (String) audioBox.getSelectedItem();
	}

	/** dnxhr_lb, dnxhr_sq or dnxhr_hq. */
	public String getProfile() {
		return PROFILES[profile];
	}

	/** "WxH", or null to keep the source size. */
	public String getSize() {
		return size;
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
