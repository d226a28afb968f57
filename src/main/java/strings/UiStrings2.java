/*
 * Provides fixed display strings and nothing else; entries whose text holds % placeholders are
 * java.util.Formatter patterns, and all others are shown as written.
 */
package strings;

/**
 * Texts of the media info, export, settings panel, delay selector and timecode windows.
 * streamTitleFormat takes one int; the three *StreamFormat texts take index and codec name.
 */
public final class UiStrings2 {

	/**
	 * Both %s placeholders accept any argument, so an int index prints as digits: index 2 with
	 * codec aac gives Stream #2: audio (aac), while passing only one argument throws
	 * MissingFormatArgumentException.
	 */
	public static final String audioStreamFormat = "Stream #%s: audio (%s)";
	public static final String autoText = "Auto";
	public static final String chooseFileButton = "Choose file...";
	public static final String chooseFileTitle = "Choose a media file";
	public static final String cinCaption = "Clip in:";
	public static final String closeText = "Close";
	public static final String coutCaption = "Clip out:";
	public static final String delayCaption = "Delay:";
	public static final String dropFrameLabel = "Drop frame";
	/**
	 * Like frameRateLabel, heightLabel and widthLabel, this ends in a space, so a value appended
	 * directly after it stays separated from the label.
	 */
	public static final String durationLabel = "Duration: ";
	public static final String editTooltip = "Edit text";
	public static final String encodingLabel = "Encoding:";
	public static final String exportButton = "Export";
	public static final String exportInfo = "Choose the frame rate and the encoding, then click Export.";
	public static final String exportTitle = "Export";
	public static final String exportingMessage = "Exporting, please wait...";
	/**
	 * The millisecond figures in this and the medium and slow texts are label text only; this
	 * class holds no numeric delay tied to them.
	 */
	public static final String fastDelayText = "Fast (100 ms)";
	public static final String flagText = "Flag";
	public static final String flagTooltip = "Mark this project";
	public static final String formatSectionTitle = "Format";
	public static final String frameRateLabel = "Frame rate: ";
	public static final String frameRateTooltip = "Frame rate of the exported timecode";
	public static final String heightLabel = "Height: ";
	public static final String infoCaption = "Info:";
	public static final String infoTooltip = "Media information";
	public static final String mediaInfoTitle = "Media info";
	public static final String mediumDelayText = "Medium (500 ms)";
	public static final String modeCaption = "Mode:";
	public static final String noValueText = "-";
	public static final String noteCaption = "Note:";
	public static final String outRowText = "Out data";
	public static final String pasteTooltip = "Paste";
	public static final String pinCaption = "Program in:";
	public static final String pinRowCaption = "Data:";
	public static final String pinRowText = "Pin data";
	public static final String poutCaption = "Program out:";
	public static final String removeHintText = "Click to remove";
	public static final String slowDelayText = "Slow (900 ms)";
	public static final String sourceColorTitle = "Source colour";
	/**
	 * Unlike the stream formats, %d accepts only integral values: 3 gives Stream #3, while a
	 * String argument throws IllegalFormatConversionException.
	 */
	public static final String streamTitleFormat = "Stream #%d";
	public static final String subtitleStreamFormat = "Stream #%s: subtitle (%s)";
	public static final String targetColorTitle = "Target colour";
	public static final String videoStreamFormat = "Stream #%s: video (%s)";
	public static final String widthLabel = "Width: ";

}
