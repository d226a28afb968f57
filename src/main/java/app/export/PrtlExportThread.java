/*
 * run works in a fixed order: leave on an empty timeline, pause playback, take a TitleStringXml
 * model from PrtlExportDialog, check FfmpegPaths, build and write the XML through
 * SubtitleXmlBuilder's static state, then write each entry's title. PrtlWindowListener sets
 * cancelled when the progress dialog closes, and the flag is read before the loop and before every
 * entry.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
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
 * Writes one .prtl file per subtitle entry from the title chosen in the dialog, plus one .xml file,
 * while a progress dialog is shown.
 */
public final class PrtlExportThread extends Thread {
    private JDialog dialog;
    private JProgressBar progressBar;
    private JLabel label;

    /**
     * Written by PrtlWindowListener on the event thread and read by run here; volatile makes the
     * change visible without locking.
     */
    volatile boolean cancelled = false;

    @Override
    public final void run() {
        if (TimelineManager.getInstance().getEntries().size() == 0) {
            return;
        }

        if (PlayerController.getInstance().isPlaying()) {
            DaltaNix.pause();
            DaltaNix.updateControls();
        }

        PrtlExportDialog settingsDialog = new PrtlExportDialog();
        settingsDialog.setVisible(true);
        // Only result code 1 continues; anything else returns with nothing written.
        if (settingsDialog.getResultCode() != 1) {
            return;
        }

        // A failed check exits the whole application with status 1.
        if (!FfmpegPaths.verify(false)) {
            System.exit(1);
        }

        ExportPreparation.prepare();
        // The model is read once and used for every entry; withTitleText gives the full .prtl text
        // for one subtitle.
        TitleStringXml model = settingsDialog.getModel();

        long exportStartTime = System.currentTimeMillis();
        File xmlFile = new File(ExportSettings.getInstance().getOutputDir(), ExportSettings.getInstance().getFullName() + ".xml");
        LogBuffer.appendLine(Messages.prtlExportStart);
        LogBuffer.appendLine(Messages.outputPathPrefix + xmlFile.getAbsolutePath());
        this.dialog = new JDialog();
        this.dialog.setTitle(Messages.prtlExportTitle);
        this.dialog.setBounds(10, 10, 360, 90);
        this.dialog.setMinimumSize(new Dimension(360, 60));
        this.dialog.setLayout(new BorderLayout());
        // Closing also fires windowClosing, which sets cancelled.
        this.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.progressBar = new JProgressBar(0, 100);
        this.progressBar.setStringPainted(true);
        this.dialog.add(this.progressBar, "South");
        this.label = new JLabel(Messages.progressInitial);
        this.dialog.add(this.label, "North");
        AppUtils.prepareWindow(this.dialog);
        this.dialog.setVisible(true);
        this.dialog.setAlwaysOnTop(true);
        this.dialog.addWindowListener(new PrtlWindowListener(this));
        this.dialog.pack();

        try {
            this.progressBar.setValue(1);
            // Resets the builder's shared static state with this thread's prefix before buildXml
            // fills xml and entries for .prtl files.
            SubtitleXmlBuilder.reset("Subtitle_PRTL_", false);
            LogBuffer.appendLine(Messages.dataPrepared);
            this.label.setText(Messages.buildingXml);
            // When buildXml returns false the XML is not written, yet the loop still runs over
            // entries.
            if (SubtitleXmlBuilder.buildXml(".prtl")) {
                this.progressBar.setValue(2);
                LogBuffer.appendLine(Messages.writingXml);
                AppUtils.writeString(xmlFile, SubtitleXmlBuilder.xml, "UTF-8");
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
            // A close during the XML step stops here, before any .prtl file exists.
            return;
        }

        // check verification.
        if (!FfmpegPaths.verify(false)) {
            System.exit(1);
        }

        int index;
        boolean writeFailed = false;
        for (index = 0; index < SubtitleXmlBuilder.entries.size(); ++index) {
            // cancel export.
            if (this.cancelled) {
                LogBuffer.appendLine(Messages.prtlExportCancelled);
                return;
            }

            // Element 0 of each entry is the subtitle text and element 1 the base file name of its
            // .prtl file.
            this.label.setText(Messages.exportingPrefix + ((String[]) SubtitleXmlBuilder.entries.get(index))[0]);
            File prtlFile = new File(ExportSettings.getInstance().getOutputDir(), ((String[]) SubtitleXmlBuilder.entries.get(index))[1] + ".prtl");
            String content = model.withTitleText(((String[]) SubtitleXmlBuilder.entries.get(index))[0]);

            try {
                // A failed write is printed and the loop moves on to the next entry; the export
                // then ends as failed.
                FileUtils.writeStringToFile(prtlFile, content, "UTF-16LE");
            } catch (IOException e) {
                System.out.println(Messages.prtlWriteFailed + ((String[]) SubtitleXmlBuilder.entries.get(index))[0]);
                writeFailed = true;
            }

            // With 3 entries the bar reads 2, 34 and 67 as indexes 0 to 2 start, then 100 after
            // the loop.
            this.progressBar.setValue(2 + (int) (98.0F * index / SubtitleXmlBuilder.entries.size()));
        }

        // Tested only after all entries were tried, so the .prtl files that did write are kept.
        if (writeFailed) {
            this.label.setText(Messages.exportFailed);
            JOptionPane.showMessageDialog(this.dialog, Messages.exportFailed);
            LogBuffer.appendLine(Messages.exportFailed);
            this.dialog.dispose();
            return;
        }

        this.progressBar.setValue(100);
        long exportEndTime = System.currentTimeMillis();
        // Elapsed time is whole seconds by integer division, so 1999 ms shows as 1.
        this.label.setText(String.format(Messages.finishedFormat, SubtitleXmlBuilder.entries.size(), (exportEndTime - exportStartTime) / 1000L));
        LogBuffer.appendLine(Messages.prtlExportDone);

        try {
            // The finished message stays up for two seconds before ExportTask takes the dialog; an
            // interrupt only cuts the wait short.
            sleep(2000L);
        } catch (InterruptedException ignored) {
        }

        (new ExportTask(this.dialog)).start();
        AppUtils.openFolder(ExportSettings.getInstance().getOutputDir());
    }

    public PrtlExportThread() {
    }
}
