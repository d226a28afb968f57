/*
 * Renders each subtitle entry of the timeline to a PNG image and writes one XML or FCPXML file for
 * them, on its own thread with a progress dialog. The output file chosen in ExportDialog decides
 * the XML flavor: a .fcpxml name switches both the SubtitleXmlBuilder reset and the builder
 * method. After the XML step, ImageRenderer draws each entry at the export size and style, and the
 * PNG is written either plainly or with JSON metadata. ImageWindowListener sets cancelled on
 * close, and run checks it before the loop and before each entry.
 */
package app.export;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.commons.lang3.StringEscapeUtils;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;

import i18n.Messages;
import log.LogBuffer;
import prepare.ExportPreparation;
import render.ImageRenderer;
import subtitle.SubtitleStyle;
import task.ExportTask;
import timeline.TimelineManager;
import tools.ExportTools;
import util.AppUtils;

public final class ImageExportThread extends Thread {
    private JDialog dialog;
    private JProgressBar progressBar;
    private JLabel label;

    /**
     * Set by ImageWindowListener on the event thread and read by run here; volatile makes the
     * change visible to the loop.
     */
    volatile boolean cancelled = false;

    private ExportFormat format = ExportFormat.XML_PNG;

    /**
     * The format is passed to ExportDialog, which supplies the output file.
     */
    public ImageExportThread(ExportFormat format) {
        this.format = format;
    }

    @Override
    public final void run() {
        if (TimelineManager.getInstance().getEntries().size() == 0) {
            return;
        }

        if (PlayerController.getInstance().isPlaying()) {
            DaltaNix.pause();
            DaltaNix.updateControls();
        }

        ExportDialog exportDialog = new ExportDialog(format);
        exportDialog.setVisible(true);
        // A result code other than 1 means the dialog was not confirmed; nothing is prepared or
        // written.
        if (exportDialog.getResultCode() != 1) {
            return;
        }

        // Unlike the ETL and PRTL threads, no FfmpegPaths check is made before preparing.
        ExportPreparation.prepare();
        long exportStartTime = System.currentTimeMillis();
        File outputFile = exportDialog.getFile();

        LogBuffer.appendLine(Messages.imageExportStart);
        LogBuffer.appendLine(Messages.outputPathPrefix + outputFile.getAbsolutePath());
        this.dialog = new JDialog();
        this.dialog.setTitle(Messages.imageExportTitle);
        this.dialog.setBounds(10, 10, 360, 90);
        this.dialog.setMinimumSize(new Dimension(360, 60));
        this.dialog.setLayout(new BorderLayout());
        this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.progressBar = new JProgressBar(0, 100);
        this.progressBar.setStringPainted(true);
        this.dialog.add(this.progressBar, "South");
        this.label = new JLabel(Messages.progressInitial);
        this.dialog.add(this.label, "North");
        AppUtils.prepareWindow(this.dialog);
        this.dialog.setVisible(true);
        this.dialog.setAlwaysOnTop(true);
        this.dialog.addWindowListener(new ImageWindowListener(this));
        this.dialog.pack();

        boolean built;
        try {
            this.progressBar.setValue(1);
            // The extension is tested twice, once for the reset flag and once for the builder:
            // subs.fcpxml uses reset with true and buildPngFcpxml, subs.xml uses false and
            // buildPngXml.
            if (outputFile.getName().endsWith(".fcpxml")) {
                SubtitleXmlBuilder.reset("Subtitle_IMG_", true);
            } else {
                SubtitleXmlBuilder.reset("Subtitle_IMG_", false);
            }

            LogBuffer.appendLine(Messages.dataPrepared);
            this.label.setText(Messages.buildingXml);
            if (outputFile.getName().endsWith(".fcpxml")) {
                built = SubtitleXmlBuilder.buildPngFcpxml();
            } else {
                built = SubtitleXmlBuilder.buildPngXml();
            }

            // If the builder reports false, the XML file is skipped but images are still rendered
            // for the entries it holds.
            if (built) {
                this.progressBar.setValue(2);
                LogBuffer.appendLine(Messages.writingXml);
                AppUtils.writeString(outputFile, SubtitleXmlBuilder.xml, "UTF-8");
                LogBuffer.appendLine(Messages.xmlWritten);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            this.label.setText(Messages.exportFailed);
            JOptionPane.showMessageDialog(this.dialog, Messages.exportFailed);
            LogBuffer.appendLine(Messages.exportFailed);
            this.dialog.dispose();
            return;
        }

        // cancel export
        if (this.cancelled) {
            return;
        }

        ImageRenderer imageRenderer = new ImageRenderer();
        BufferedImage image = null;
        int index;
        boolean writeFailed = false;
        for (index = 0; index < SubtitleXmlBuilder.entries.size(); ++index) {
            // cancel export
            if (this.cancelled) {
                LogBuffer.appendLine(Messages.imageExportCancelled);
                return;
            }

            this.label.setText(Messages.exportingPrefix + ((String[]) SubtitleXmlBuilder.entries.get(index))[0]);
            // Each image is drawn at the configured width and height with the shared style, from
            // the entry's text in element 0; one renderer serves the whole loop.
            image = imageRenderer.render(ExportSettings.getInstance().getWidth(), ExportSettings.getInstance().getHeight(),
                    ((String[]) SubtitleXmlBuilder.entries.get(index))[0],
                    ExportSettings.getInstance().getStyle()
            );

            try {
                // With metadata on, the PNG carries a JSON object whose array holds two key/value
                // pairs: the entry text under TextContent and the style's toString under
                // AssStyleString, each passed through escapeJson before Gson stores it.
                if (ExportSettings.getInstance().isEmbedMetadata()) {
                    JsonObject root = new JsonObject();
                    JsonArray rootArray = new JsonArray();
                    JsonObject one = new JsonObject();
                    one.addProperty("key", "TextContent");
                    one.addProperty("value", StringEscapeUtils.escapeJson(((String[]) SubtitleXmlBuilder.entries.get(index))[0]));
                    rootArray.add(one);
                    JsonObject two = new JsonObject();
                    two.addProperty("key", "AssStyleString");
                    SubtitleStyle style = ExportSettings.getInstance().getStyle();
                    two.addProperty("value", StringEscapeUtils.escapeJson(style.toString()));
                    rootArray.add(two);
                    root.add("array", rootArray);
                    // The file name is the entry's element 1 plus .png, in the output directory.
                    ExportTools.writePngWithMetadata(image, new File(
                            ExportSettings.getInstance().getOutputDir(),
                            ((String[]) SubtitleXmlBuilder.entries.get(index))[1] + ".png"
                    ), root);
                } else {
                    ImageIO.write(image, "PNG",
                            new File(ExportSettings.getInstance().getOutputDir(), ((String[]) SubtitleXmlBuilder.entries.get(index))[1] + ".png"));
                    // A 100 ms pause follows each plain write; an interrupt here lands in the
                    // catch below and marks the export as failed.
                    sleep(100L);
                }
            } catch (Exception ex) {
                // A failure on one entry is printed and the loop goes on to the next; the export
                // then ends as failed.
                ex.printStackTrace();
                writeFailed = true;
            }

            // Same scale as the other export threads: with 10 entries, index 5 gives 2 + 49 = 51,
            // and 100 is only set after the loop.
            this.progressBar.setValue(2 + (int) (98.0F * index / SubtitleXmlBuilder.entries.size()));
        }

        // Tested only after the loop, so the images that did write stay on disk.
        if (writeFailed) {
            this.label.setText(Messages.exportFailed);
            JOptionPane.showMessageDialog(this.dialog, Messages.exportFailed);
            LogBuffer.appendLine(Messages.exportFailed);
            this.dialog.dispose();
            return;
        }

        this.progressBar.setValue(100);
        long exportEndTime = System.currentTimeMillis();
        this.label.setText(String.format(Messages.finishedFormat, SubtitleXmlBuilder.entries.size(), (exportEndTime - exportStartTime) / 1000L));
        // On success this thread also swaps the dialog title for the finished one.
        this.dialog.setTitle(Messages.imageExportFinishedTitle);
        LogBuffer.appendLine(Messages.imageExportDone);

        try {
            // Keeps the finished state visible for two seconds before ExportTask receives the
            // dialog and the output folder opens; an interrupt only shortens the wait.
            sleep(2000L);
        } catch (InterruptedException ignored) {
        }

        (new ExportTask(this.dialog)).start();
        AppUtils.openFolder(ExportSettings.getInstance().getOutputDir());
    }
}
