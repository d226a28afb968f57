/*
 * Writes a single text-subtitle XML file built from a template, in either the AE layout or the
 * regular one, on its own thread with an indeterminate progress bar. The constructor's flag
 * decides the whole path: how the output location is chosen, the file name, and which template
 * file SubtitleXmlBuilder reads. There is no cancel flag or window listener, so closing the dialog
 * does not stop the build.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;

import i18n.Messages;
import log.LogBuffer;
import timeline.TimelineManager;
import prepare.ExportPreparation;
import task.ExportTask;
import ffmpeg.FfmpegPaths;
import util.AppUtils;

/**
 * Thread to export text xml.
 */
public final class XmlExportThread extends Thread {
    private JDialog dialog;
    private JProgressBar progressBar;
    private JLabel label;
    /**
     * Set once by the constructor; true takes the AE path throughout run.
     */
    private boolean aeMode = false;

    /**
     * Constructor.
     *
     * @param aeMode Ae format.
     */
    public XmlExportThread(boolean aeMode) {
        this.aeMode = aeMode;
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

        XmlExportDialog exportDialog = new XmlExportDialog();

        if (this.aeMode) {
            // In AE mode only a file chooser is shown; a null result ends the run, and the chosen
            // file's folder, with a trailing separator, becomes the output directory.
            File aeFile = exportDialog.chooseFile(true);
            if (aeFile == null)
                return;
            ExportSettings.getInstance().setOutputDir(aeFile.getParent() + File.separator);
        } else {
            exportDialog.setVisible(true);
            if (exportDialog.getResult() != 1) {
                return;
            }
        }

        if (!FfmpegPaths.verify(false)) {
            System.exit(1);
        }

        ExportPreparation.prepare();
        File xmlFile;
        // AE output is the subtitle prefix plus AE.xml, so prefix show_ gives show_AE.xml;
        // otherwise the full name plus .xml.
        if (this.aeMode)
            xmlFile = new File(ExportSettings.getInstance().getOutputDir(), ExportSettings.getInstance().getSubtitlePrefix() + "AE.xml");
        else
            xmlFile = new File(ExportSettings.getInstance().getOutputDir(), ExportSettings.getInstance().getFullName() + ".xml");
        LogBuffer.appendLine(Messages.xmlExportStart);
        LogBuffer.appendLine(Messages.outputPathPrefix + xmlFile.getAbsolutePath());
        this.dialog = new JDialog();
        this.dialog.setTitle(Messages.xmlExportTitle);
        this.dialog.setBounds(10, 10, 360, 90);
        this.dialog.setMinimumSize(new Dimension(360, 60));
        this.dialog.setLayout(new BorderLayout());
        this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.progressBar = new JProgressBar();
        // Indeterminate because this export is one step with no count to report.
        this.progressBar.setIndeterminate(true);
        this.dialog.add(this.progressBar, "South");
        this.label = new JLabel(Messages.progressInitial);
        this.dialog.add(this.label, "North");
        AppUtils.prepareWindow(this.dialog);
        this.dialog.setVisible(true);
        this.dialog.setAlwaysOnTop(true);
        this.dialog.pack();
        try {
            if (this.aeMode) {
                // AE mode reads the xaet template from the application directory; the regular mode
                // uses the file picked in the dialog.
                SubtitleXmlBuilder.buildTextXml(new File(AppUtils.getAppDir(false), "xaet"), true);
            } else {
                SubtitleXmlBuilder.buildTextXml(exportDialog.getSelectedFile(), false);
            }
            LogBuffer.appendLine(Messages.xmlBuilt);
            this.label.setText(Messages.writingFile);
            AppUtils.writeString(xmlFile, SubtitleXmlBuilder.xml, "UTF-8");
            this.label.setText(Messages.xmlWritten);
            LogBuffer.appendLine(Messages.xmlWritten);
        } catch (final Exception e) {
            // A failure is shown in the label and log only; the run then goes on to the wait,
            // ExportTask and opening the folder as on success.
            e.printStackTrace();
            this.label.setText(Messages.exportFailed);
            LogBuffer.appendLine(Messages.exportFailed);
        }

        try {
            sleep(2000L);
        } catch (InterruptedException ignored) {
        }

        (new ExportTask(this.dialog)).start();
        AppUtils.openFolder(ExportSettings.getInstance().getOutputDir());
    }
}
