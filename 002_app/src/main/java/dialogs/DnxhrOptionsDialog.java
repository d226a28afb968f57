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
 * Options of the DNxHR export: profile (8-bit 4:2:2), output size and audio codec. OK gives
 * result 0, Cancel or closing gives 2.
 */
public final class DnxhrOptionsDialog {

	private static final String[] PROFILE_NAMES = {"DNxHR LB (low bandwidth)", "DNxHR SQ (standard quality)", "DNxHR HQ (high quality)"};
	private static final String[] PROFILES = {"dnxhr_lb", "dnxhr_sq", "dnxhr_hq"};
	private static final String KEEP_SIZE = "Same as the source";
	private static final String[] SIZES = {KEEP_SIZE, "3840x2160", "1920x1080", "1280x720"};
	private static final String[] AUDIO_CODECS = {"pcm_s16le", "aac"};

	/** The modal window; this class cannot be one, its String getSize() would clash with Component. */
	private final JDialog dialog;
	private int result;
	private int profile;
	private String size;
	private String audioCodec;

	public DnxhrOptionsDialog() {
		this.dialog = new JDialog(DaltaNix.mainFrame, "DNxHR export options", true);
		this.result = JOptionPane.CANCEL_OPTION;
		this.profile = 1;
		this.size = null;
		this.audioCodec = AUDIO_CODECS[0];
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		final JComboBox<String> profileBox = new JComboBox<String>(PROFILE_NAMES);
		profileBox.setSelectedIndex(profile);
		form.add(new JLabel("Profile:"));
		form.add(profileBox);
		final JComboBox<String> sizeBox = new JComboBox<String>(SIZES);
		form.add(new JLabel("Size:"));
		form.add(sizeBox);
		final JComboBox<String> audioBox = new JComboBox<String>(AUDIO_CODECS);
		form.add(new JLabel("Audio codec:"));
		form.add(audioBox);
		dialog.getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setName("ok");
		okButton.addActionListener(e -> {
			profile = profileBox.getSelectedIndex();
			size = sizeBox.getSelectedIndex() == 0 ? null : (String) sizeBox.getSelectedItem();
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
