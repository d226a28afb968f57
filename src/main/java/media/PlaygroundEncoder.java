package media;

import java.util.ArrayList;

import app.media.Transcoder;
import timing.FrameRates;
import org.daltanix.main.AppContext;
import timeline.PlaybackClock;

/**
 * A quick check render of the loaded media: 30 s from the playhead (or the in/out range when one
 * is set), 640 px wide, fast low-quality H.264, subtitles burned in like Transcoder.
 */
public final class PlaygroundEncoder extends BurnInEncoder {

	/** Length of the check render from the playhead, in ms. */
	private static final long PLAY_LENGTH = 30000;

	public PlaygroundEncoder(String outputBase) {
		super(AppContext.getInstance().getMedia().getFile(), outputBase, ".playground.mp4", "mp4", "playground render");
	}

	void addCodecArgs(ArrayList<String> args) {
		args.add("-pix_fmt"); args.add("yuv420p");
		args.add("-vcodec"); args.add("libx264");
		args.add("-preset"); args.add("ultrafast");
		args.add("-crf"); args.add("28");
		args.add("-acodec"); args.add("aac");
		args.add("-ab"); args.add("128k");
	}

	String filterChain() {
		return super.filterChain() + ",scale=640:-2";
	}

	long addRange(ArrayList<String> args) {
		if (AppContext.getInstance().getRangeStart() != -1 || AppContext.getInstance().getRangeEnd() != -1) {
			Transcoder.addTimeRange(args);
			if (AppContext.getInstance().getRangeEnd() != -1) {
				return AppContext.getInstance().getRangeEnd() - Math.max(AppContext.getInstance().getRangeStart(), 0);
			}
			return -1;
		}
		args.add("-ss"); args.add(FrameRates.formatTime(PlaybackClock.getInstance().getPosition(), 500, 0.0F));
		args.add("-t"); args.add(FrameRates.formatTime(PLAY_LENGTH, 500, 0.0F));
		return PLAY_LENGTH;
	}

}
