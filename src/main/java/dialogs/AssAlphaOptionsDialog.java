/*
 * Collects the canvas size, frame rate and codec for a transparent subtitle MOV export. The
 * constructor works out a starting size and fills three boxes. storeChoices copies the box
 * contents into the fields only on OK, so until then the getters return the starting values.
 */
package dialogs;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dialog.ModalOptionsDialog;
import org.daltanix.main.AppContext;
import org.daltanix.main.MediaFile;
import text.UiStrings;

/**
 * Options of the transparent subtitle MOV: canvas size, frame rate and codec. The size starts at
 * the media size, else the project size. OK gives result 0, Cancel or closing gives 2.
 */
public final class AssAlphaOptionsDialog extends ModalOptionsDialog {

	private static final String[] FRAME_RATES = {"23.976", "24", "25", "29.97", "30", "50", "59.94", "60"};
	/**
	 * Parallel to CODECS: storeChoices maps the selected index to the entry at the same position
	 * there, so both arrays must keep the same order and length.
	 */
	private static final String[] CODEC_NAMES = {"ProRes 4444", UiStrings.rleCodecName, "PNG"};
	private static final String[] CODECS = {"prores", "rle", "png"};

	private String size;
	private String frameRate;
	private String codec;
	private final JComboBox<String> sizeBox;
	private final JComboBox<String> rateBox;
	private final JComboBox<String> codecBox;

	public AssAlphaOptionsDialog() {
		super(UiStrings.alphaOptionsTitle);
		MediaFile media = AppContext.getInstance().getMedia();
		// For example, media of 1280 by 720 gives "1280x720"; media with a zero width falls back
		// to the project size, and when that is zero too the size is "1920x1080".
		if (media != null && media.getWidth() > 0 && media.getHeight() > 0) {
			this.size = media.getWidth() + "x" + media.getHeight();
		} else if (AppContext.getInstance().getWidth() > 0 && AppContext.getInstance().getHeight() > 0) {
			this.size = AppContext.getInstance().getWidth() + "x" + AppContext.getInstance().getHeight();
		} else {
			this.size = "1920x1080";
		}
		this.frameRate = "25";
		this.codec = CODECS[0];

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 8));
		// The computed size is the first item and so starts selected; it can repeat a later entry
		// such as "1920x1080".
		sizeBox = new JComboBox<String>(new String[] {size, "3840x2160", "1920x1080", "1280x720"});
		sizeBox.setEditable(true);
		form.add(new JLabel(UiStrings.canvasSizeLabel));
		form.add(sizeBox);
		rateBox = new JComboBox<String>(FRAME_RATES);
		rateBox.setSelectedItem(frameRate);
		form.add(new JLabel(UiStrings.frameRateLabel));
		form.add(rateBox);
		codecBox = new JComboBox<String>(CODEC_NAMES);
		form.add(new JLabel(UiStrings.codecLabel));
		form.add(codecBox);

		layOut(form);
	}

	@Override
	protected void storeChoices() {
		// The box is editable, so this may be typed text; trim strips surrounding spaces, but the
		// WxH form is not checked.
		size = String.valueOf(sizeBox.getSelectedItem()).trim();
		frameRate = (String) rateBox.getSelectedItem();
		codec = CODECS[codecBox.getSelectedIndex()];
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
