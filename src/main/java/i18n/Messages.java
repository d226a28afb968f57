/*
 * Holds fixed English texts of the export threads as public constants; nothing is computed.
 */
package i18n;

/**
 * Texts of the XML, PRTL, ETL and image export threads. finishedFormat takes the item count and
 * the seconds.
 */
public final class Messages {

	public static final String buildingXml = "Building XML...";
	public static final String dataPrepared = "Data prepared";
	public static final String etlExportCancelled = "ETL export cancelled";
	public static final String etlExportDone = "ETL export done";
	public static final String etlExportStart = "ETL export started";
	public static final String etlExportTitle = "Exporting ETL";
	/**
	 * Both write-failure texts end in ": " so the reason can be appended directly; they are equal
	 * but separate, so each export can change its own.
	 */
	public static final String etlWriteFailed = "Write failed: ";
	public static final String exportFailed = "Export failed.";
	/**
	 * Ends in a space, like outputPathPrefix, so a name or path follows directly.
	 */
	public static final String exportingPrefix = "Exporting: ";
	/**
	 * String.format with 12 and 3 gives "Finished: 12 items in 3 s"; both placeholders are %d, so
	 * passing a floating-point value throws IllegalFormatConversionException.
	 */
	public static final String finishedFormat = "Finished: %d items in %d s";
	public static final String imageExportCancelled = "Image export cancelled";
	public static final String imageExportDone = "Image export done";
	public static final String imageExportFinishedTitle = "Image export finished";
	public static final String imageExportStart = "Image export started";
	public static final String imageExportTitle = "Exporting images";
	public static final String outputPathPrefix = "Output path: ";
	/**
	 * Texts ending in "..." describe a step still running; the short ones without it, such as
	 * xmlBuilt, report a finished step.
	 */
	public static final String progressInitial = "Preparing...";
	public static final String prtlExportCancelled = "PRTL export cancelled";
	public static final String prtlExportDone = "PRTL export done";
	public static final String prtlExportStart = "PRTL export started";
	public static final String prtlExportTitle = "Exporting PRTL";
	public static final String prtlWriteFailed = "Write failed: ";
	public static final String writingFile = "Writing file...";
	public static final String writingXml = "Writing XML...";
	public static final String xmlBuilt = "XML built";
	public static final String xmlExportStart = "XML export started";
	public static final String xmlExportTitle = "Exporting XML";
	public static final String xmlWritten = "XML written";

}
