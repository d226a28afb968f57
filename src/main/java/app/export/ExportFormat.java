package app.export;

/**
 * Output formats; ImageExportThread passes its value on to ExportDialog.
 */
public enum ExportFormat {
    /**
     * Simple text format.
     */
    XML_TEXT,
    /**
     * AE text format.
     */
    XML_TEXT_AE,
    /**
     * PR text format.
     */
    XML_TEXT_PR,
    /**
     * PNG with simple info.
     */
    XML_PNG,
    /**
     * PRTL format.
     */
    XML_PRTL,
    /**
     * ETL format.
     */
    XML_ETL,
    /**
     * FCPXML
     */
    FCPXML,
    /**
     * FCPXML 1.1
     */
    FCPXML1_1,
    /**
     * FCPXML 1.4
     */
    FCPXML1_4,
    /**
     * FCPXML 1.4 PNG
     */
    FCPXML1_4_PNG
}
