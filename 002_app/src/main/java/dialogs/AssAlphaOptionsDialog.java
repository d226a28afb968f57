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
import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.MediaFile;
import util.AppUtils;

/**
 * Options of the transparent subtitle MOV: canvas size, frame rate and codec. The size starts at
 * the media size, else the project size. OK gives result 0, Cancel or closing gives 2.
 */
public final class AssAlphaOptionsDialog {

	private static final String[] FRAME_RATES = {"23.976", "24", "25", "29.97", "30", "50", "59.94", "60"};
	private static final String[] CODEC_NAMES = {"ProRes 4444", "QuickTime Animation (RLE)", "PNG"};
	private static final String[] CODECS = {"prores", "rle", "png"};

	/** The modal window; this class cannot be one, its String getSize() would clash with Component. */
	private final JDialog dialog;
	private int result;
	private String size;
	private String frameRate;
	private String codec;

	public AssAlphaOptionsDialog() {
		this.dialog = new JDialog(DaltaNix.mainFrame, "Transparent subtitle video options", true);
		this.result = JOptionPane.CANCEL_OPTION;
		MediaFile media = AppContext.getInstance().getMedia();
		if (media != null && media.getWidth() > 0 && media.getHeight() > 0) {
			this.size = media.getWidth() + "x" + media.getHeight();
		} else if (AppContext.getInstance().getWidth() > 0 && AppContext.getInstance().getHeight() > 0) {
			this.size = AppContext.getInstance().getWidth() + "x" + AppContext.getInstance().getHeight();
		} else {
			this.size = "1920x1080";
		}
		this.frameRate = "25";
		this.codec = CODECS[0];
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		final JComboBox<String> sizeBox = new JComboBox<String>(new String[] {size, "3840x2160", "1920x1080", "1280x720"});
		sizeBox.setEditable(true);
		form.add(new JLabel("Size (width x height):"));
		form.add(sizeBox);
		final JComboBox<String> rateBox = new JComboBox<String>(FRAME_RATES);
		rateBox.setSelectedItem(frameRate);
		form.add(new JLabel("Frame rate:"));
		form.add(rateBox);
		final JComboBox<String> codecBox = new JComboBox<String>(CODEC_NAMES);
		form.add(new JLabel("Codec:"));
		form.add(codecBox);
		dialog.getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setName("ok");
		okButton.addActionListener(e -> {
			size = String.valueOf(sizeBox.getSelectedItem()).trim();
			frameRate = (String) rateBox.getSelectedItem();
			codec = CODECS[codecBox.getSelectedIndex()];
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

	/** Canvas size "WxH". */
	public String getSize() {
		return size;
	}

	/** Frame rate, e.g. "25". */
	public String getFrameRate() {
		return frameRate;
	}

	/** "prores", "rle" or "png". */
	public String getCodec() {
		return codec;
	}

}
