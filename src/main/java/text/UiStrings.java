/*
 * Holds only constant display texts: progress, cancel, result and log messages for the media jobs,
 * then labels and titles for the export option dialogs. Several entries carry identical text under
 * different names, such as transcodeStart and transcodeStartLog, transcodeDone and
 * transcodeSucceeded, transcodeElapsedFormat and transcodeTimeCost, and noMediaLoaded with
 * ErrorStrings.errorNoMedia. Rewording one of a pair therefore leaves its twin unchanged, so each
 * name has to be edited on its own.
 */
package text;

/**
 * Texts of the media jobs (transcode, mux, demux, waveform, GIF, probe). The *Format, *TimeCost and
 * waveformElapsed texts take one long (milliseconds).
 */
public final class UiStrings {

	public static final String alphaRenderingTitle = "Rendering alpha...";
	public static final String buildingWaveform = "Building waveform...";
	/**
	 * cancelPrompt is a generic question, while caption mux, MKV and transcode each have their own
	 * cancel message and title further down.
	 */
	public static final String cancelPrompt = "Cancel this job?";
	public static final String cancelTitle = "Cancel";
	public static final String cancelling = "Cancelling...";
	public static final String ccMuxCancelMessage = "Stop muxing the captions?";
	public static final String ccMuxCancelTitle = "Stop muxing";
	/**
	 * %d needs an integral argument: 1500 gives Caption mux took 1500 ms, while a double throws
	 * IllegalFormatConversionException.
	 */
	public static final String ccMuxElapsedFormat = "Caption mux took %d ms";
	public static final String ccMuxFailed = "Caption mux failed";
	public static final String ccMuxProgressTitle = "Muxing captions";
	public static final String ccMuxStartLog = "Caption mux started";
	public static final String ccMuxStoppingTitle = "Stopping caption mux...";
	public static final String ccMuxSucceeded = "Caption mux done";
	public static final String demuxDone = "Demux done";
	public static final String demuxElapsedFormat = "Demux took %d ms";
	public static final String demuxFailed = "Demux failed";
	public static final String demuxProgressTitle = "Demuxing...";
	public static final String demuxStart = "Demux started";
	public static final String demuxTitle = "Demux";
	/**
	 * No unit conversion happens: 65000 is shown as 65000 ms, not as minutes and seconds.
	 */
	public static final String elapsedTimeFormat = "Elapsed time: %d ms";
	public static final String extractingAudio = "Extracting audio...";
	public static final String ffmpegMuxed = "FFmpeg finished";
	public static final String gifDone = "GIF done";
	public static final String gifGenerating = "Generating GIF...";
	/**
	 * Worded as a yes-or-no question; the clip length that counts as long is not set in this
	 * class.
	 */
	public static final String gifLongClipMessage = "The clip is long and the GIF may be very large. Continue?";
	public static final String gifLongClipTitle = "Long clip";
	public static final String mkvCancelMessage = "Stop muxing the MKV?";
	public static final String mkvCancelTitle = "Stop muxing";
	public static final String mkvCancelling = "Stopping MKV mux...";
	public static final String mkvMuxDone = "MKV mux done";
	public static final String mkvMuxFailed = "MKV mux failed";
	public static final String mkvMuxStart = "MKV mux started";
	public static final String mkvMuxTimeCost = "MKV mux took %d ms";
	public static final String mkvMuxTitle = "Muxing MKV";
	public static final String modeTooltip = "Mode";
	public static final String noMediaLoaded = "No media loaded.";
	public static final String probeDone = "Probe done";
	public static final String probeFailed = "Probe failed";
	public static final String probeStart = "Probe started";
	/**
	 * No snapshot limit is defined alongside this text.
	 */
	public static final String tooManySnapshots = "Too many snapshots.";
	public static final String transcodeCancelMessage = "Stop transcoding?";
	public static final String transcodeCancelTitle = "Stop transcoding";
	public static final String transcodeCancelling = "Stopping transcode...";
	public static final String transcodeDone = "Transcode done";
	public static final String transcodeElapsedFormat = "Transcode took %d ms";
	public static final String transcodeFailed = "Transcode failed";
	public static final String transcodeProgressTitle = "Transcoding";
	/**
	 * Same text as transcodingTitle; the two constants can be reworded independently.
	 */
	public static final String transcodeRunning = "Transcoding...";
	public static final String transcodeStart = "Transcode started";
	public static final String transcodeStartLog = "Transcode started";
	public static final String transcodeStoppingTitle = "Stopping transcode...";
	public static final String transcodeSucceeded = "Transcode done";
	public static final String transcodeTimeCost = "Transcode took %d ms";
	public static final String transcodeTitle = "Transcode";
	public static final String transcodingTitle = "Transcoding...";
	/**
	 * The waveform job has cancelled and elapsed texts here, alongside buildingWaveform, but no
	 * done or failed text.
	 */
	public static final String waveformCancelled = "Waveform cancelled";
	public static final String waveformElapsed = "Waveform took %d ms";

	// Titles and labels of the export option dialogs.
	public static final String mkvOptionsTitle = "MKV export";
	/**
	 * The html wrapper makes a Swing label render the text as HTML, so br breaks the line; without
	 * it the tags would show literally.
	 */
	public static final String mkvOptionsText = "<html>The video and audio streams are copied without re-encoding.<br>"
			+ "The subtitles are added as a separate ASS subtitle track (not burned in).</html>";
	public static final String videoOptionsTitle = "Video export options";
	public static final String presetLabel = "Preset (speed / size):";
	/**
	 * The 0-51 range appears in the label only; this class checks no value.
	 */
	public static final String crfOption = "Constant quality (CRF 0-51):";
	public static final String bitrateOption = "Average bitrate (kbit/s):";
	public static final String alphaOptionsTitle = "Transparent subtitle video options";
	public static final String canvasSizeLabel = "Size (width x height):";
	public static final String frameRateLabel = "Frame rate:";
	public static final String codecLabel = "Codec:";
	/**
	 * This and the DNxHR and audio format names are display texts only; nothing here maps them to
	 * ffmpeg codec identifiers.
	 */
	public static final String rleCodecName = "QuickTime Animation (RLE)";
	public static final String dnxhdOptionsTitle = "DNxHD export options";
	public static final String sizeBitrateLabel = "Size / bitrate:";
	public static final String audioCodecLabel = "Audio codec:";
	public static final String dnxhrOptionsTitle = "DNxHR export options";
	public static final String profileLabel = "Profile:";
	public static final String sizeLabel = "Size:";
	public static final String keepSizeText = "Same as the source";
	public static final String dnxhrLbName = "DNxHR LB (low bandwidth)";
	public static final String dnxhrSqName = "DNxHR SQ (standard quality)";
	public static final String dnxhrHqName = "DNxHR HQ (high quality)";
	public static final String extendedOptionsTitle = "Custom export options";
	public static final String containerFormatLabel = "Container format:";
	public static final String ffmpegArgsLabel = "ffmpeg output arguments:";
	public static final String noBurnInText = "Do not burn in the subtitles";
	public static final String mp4CcOptionsTitle = "MP4 caption export options";
	public static final String alsoBurnInText = "Also burn the subtitles into the picture";
	public static final String audioOptionsTitle = "Audio export options";
	public static final String audioFormatLabel = "Audio format:";
	public static final String wavName = "WAV (PCM 16-bit)";
	public static final String flacName = "FLAC (lossless)";
	/**
	 * The snapshots dialog title is kept here among the export texts.
	 */
	public static final String snapshotsTitle = "Snapshots";

}
