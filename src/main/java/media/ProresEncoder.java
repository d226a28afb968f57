package media;

import java.io.File;
import java.util.ArrayList;

/**
 * Re-encodes to ProRes 422 HQ (10-bit) with PCM audio in a MOV, with the subtitles burned in like
 * Transcoder. The codec has fixed settings, so no options dialog is shown.
 */
public final class ProresEncoder extends BurnInEncoder {

	public ProresEncoder(File inputFile, String outputBase) {
		super(inputFile, outputBase, ".prores.mov", "mov", "prores transcode");
	}

	void addCodecArgs(ArrayList<String> args) {
		args.add("-vcodec"); args.add("prores_ks");
		// Profile 3 is ProRes 422 HQ, which takes 10-bit 4:2:2.
		args.add("-profile:v"); args.add("3");
		args.add("-pix_fmt"); args.add("yuv422p10le");
		args.add("-acodec"); args.add("pcm_s16le");
	}

}
