package media;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import dialog.TranscodeOptionsDialog;

/**
 * Re-encodes to HEVC (x265)/AAC MP4 with the subtitles burned in, like Transcoder; the preset and
 * CRF or bitrate come from the same options dialog.
 */
public final class X265Encoder extends BurnInEncoder {

	private TranscodeOptionsDialog dialog;

	public X265Encoder(File inputFile, String outputBase) {
		super(inputFile, outputBase, ".x265.mp4", "mp4", "x265 transcode");
	}

	boolean askOptions() {
		dialog = new TranscodeOptionsDialog();
		dialog.setVisible(true);
		return dialog.getResult() == JOptionPane.OK_OPTION;
	}

	void addCodecArgs(ArrayList<String> args) {
		args.add("-pix_fmt"); args.add("yuv420p");
		args.add("-vcodec"); args.add("libx265");
		args.add("-preset"); args.add(dialog.getPreset());
		// A CRF above 51 means the dialog's bitrate was chosen.
		if (dialog.getCrf() <= 51f) {
			args.add("-crf"); args.add(String.valueOf(dialog.getCrf()));
		} else {
			args.add("-b:v"); args.add(dialog.getBitrate() + "k");
		}
		// hvc1 lets Apple players open the HEVC stream.
		args.add("-tag:v"); args.add("hvc1");
		args.add("-acodec"); args.add("aac");
		args.add("-ab"); args.add("192k");
	}

}
