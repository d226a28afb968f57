package dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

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
 * Options of the DNxHD export. DNxHD takes only fixed size/bitrate/bit-depth combinations, so
 * they are offered as presets; frame rate and audio codec are chosen apart. OK gives result 0,
 * Cancel or closing gives 2.
 */
public final class DnxhdOptionsDialog {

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

	/** The modal window; this class cannot be one, its String getSize() would clash with Component. */
	private final JDialog dialog;
	private int result;
	private int preset;
	private String frameRate;
	private String audioCodec;

	public DnxhdOptionsDialog() {
		this.dialog = new JDialog(DaltaNix.mainFrame, "DNxHD export options", true);
		this.result = JOptionPane.CANCEL_OPTION;
		this.preset = 0;
		this.frameRate = "25";
		this.audioCodec = AUDIO_CODECS[0];
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		final JComboBox<String> presetBox = new JComboBox<String>(PRESET_NAMES);
		form.add(new JLabel("Size / bitrate:"));
		form.add(presetBox);
		final JComboBox<String> rateBox = new JComboBox<String>(FRAME_RATES);
		rateBox.setSelectedItem(frameRate);
		form.add(new JLabel("Frame rate:"));
		form.add(rateBox);
		final JComboBox<String> audioBox = new JComboBox<String>(AUDIO_CODECS);
		form.add(new JLabel("Audio codec:"));
		form.add(audioBox);
		dialog.getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setName("ok");
		okButton.addActionListener(e -> {
			preset = presetBox.getSelectedIndex();
			frameRate = (String) rateBox.getSelectedItem();
			audioCodec = (String) audioBox.getSelectedItem();
			result = JOptionPane.OK_OPTION;
			dialog.dispose();
		});
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.setName("cancel");
		cancelButton.addActionListener(e -> dialog.dispose());
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);

		dialog.pack();
		AppUtils.prepareWindow(dialog);
	}

	/** Shows the modal dialog; returns when it is closed. */
	public void setVisible(boolean visible) {
		dialog.setVisible(visible);
	}

	public int getResult() {
		return result;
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
