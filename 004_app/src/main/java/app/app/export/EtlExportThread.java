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
import org.daltanix.main.PlaybackState;

import i18n.Messages;
import log.Log;
import model.SubtitleStore;
import prepare.ExportPreparation;
import task.ExportTask;
import tools.ExportTools;
import util.UiUtils;

/**
 * Writes one .etl file per subtitle entry from the chosen template, plus one .xml file, while a
 * progress dialog is shown.
 */
final class EtlExportThread extends Thread {
    private JDialog dialog;
    private JProgressBar progressBar;
    private JLabel label;

    /**
     * Set by EtlWindowListener on close. It is read only between entries, so the entry in progress
     * still completes.
     */
    boolean cancelled = false;

    @Override
    public final void run() {
        // With nothing to export, it returns before any dialog appears.
        if (SubtitleStore.getInstance().getSubtitles().size() == 0) {
            return;
        }

        if (PlaybackState.getInstance().isPlaying()) {
            DaltaNix.pause();
            DaltaNix.updateControls();
        }

        SettingsDialog2 settingsDialog = new SettingsDialog2();
        settingsDialog.setVisible(true);
        // Any result code other than 1 ends the export with nothing written.
        if (settingsDialog.getResultCode() != 1) {
            return;
        }

        // A failed check terminates the whole application, not just this thread.
        if (!ExportTools.verify(false)) {
            System.exit(1);
        }

        ExportPreparation.prepare();
        String templateXml = settingsDialog.getTemplate();

        long exportStartTime = System.currentTimeMillis();
        File xmlFile = new File(AppSettings.getInstance().getOutputDir(), AppSettings.getInstance().getBaseName() + ".xml");
        Log.append(Messages.etlExportStart);
        Log.append(Messages.outputPathPrefix + xmlFile.getAbsolutePath());
        this.dialog = new JDialog();
        this.dialog.setTitle(Messages.etlExportTitle);
        this.dialog.setBounds(10, 10, 360, 90);
        this.dialog.setMinimumSize(new Dimension(360, 60));
        this.dialog.setLayout(new BorderLayout());
        // 2 is DISPOSE_ON_CLOSE; closing also fires windowClosing, which sets cancelled.
        this.dialog.setDefaultCloseOperation(2);
        this.progressBar = new JProgressBar(0, 100);
        this.progressBar.setStringPainted(true);
        this.dialog.add(this.progressBar, "South");
        this.label = new JLabel(Messages.progressInitial);
        this.dialog.add(this.label, "North");
        UiUtils.centerOnScreen(this.dialog);
        this.dialog.setVisible(true);
        this.dialog.setAlwaysOnTop(true);
        this.dialog.addWindowListener(new EtlWindowListener(this));
        this.dialog.pack();

        boolean built;
        try {
            this.progressBar.setValue(1);
            SubtitleXmlBuilder.reset("Subtitle_ETL_", false);
            Log.append(Messages.dataPrepared);
            this.label.setText(Messages.buildingXml);
            // If building returns false no .xml is written, yet the loop below still runs over the
            // entries.
            if (built = SubtitleXmlBuilder.buildXml(".etl")) {
                this.progressBar.setValue(2);
                Log.append(Messages.writingXml);
                UiUtils.writeString(xmlFile, SubtitleXmlBuilder.xml, "UTF-8");
                Log.append(Messages.xmlWritten);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            this.label.setText(Messages.exportFailed);
            JOptionPane.showMessageDialog(this.dialog, Messages.exportFailed);
            Log.append(Messages.exportFailed);
            this.dialog.dispose();
            return;
        }

        // cancel export
        if (this.cancelled) {
            return;
        }

        // check verification
        if (!ExportTools.verify(false)) {
            System.exit(1);
        }

        int index;
        // Entries are String[]: [0] is the text for the label and template, [1] the .etl base
        // name.
        for (index = 0; index < SubtitleXmlBuilder.entries.size(); ++index) {
            // cancel export
            if (this.cancelled) {
                Log.append(Messages.etlExportCancelled);
                return;
            }

            this.label.setText(Messages.exportingPrefix + ((String[]) SubtitleXmlBuilder.entries.get(index))[0]);
            File etlFile = new File(AppSettings.getInstance().getOutputDir(), ((String[]) SubtitleXmlBuilder.entries.get(index))[1] + ".etl");
            String exportContent = ExportTools.fillTemplate(templateXml, ((String[]) SubtitleXmlBuilder.entries.get(index))[0]);

            try {
                // A failed write is printed and the loop moves on to the next entry.
                FileUtils.writeStringToFile(etlFile, exportContent, "UTF-16LE");
            } catch (IOException e) {
                System.out.println(Messages.etlWriteFailed + ((String[]) SubtitleXmlBuilder.entries.get(index))[0]);
            }

            // Progress is 2 + 98*index/size, e.g. index 5 of 10 gives 51; 100 is set after the
            // loop.
            this.progressBar.setValue(2 + (int) (98.0F * (float) index / (float) SubtitleXmlBuilder.entries.size()));
        }

        this.progressBar.setValue(100);
        long exportEndTime = System.currentTimeMillis();
        this.label.setText(String.format(Messages.finishedFormat, SubtitleXmlBuilder.entries.size(), (exportEndTime - exportStartTime) / 1000L));
        Log.append(Messages.etlExportDone);

        try {
            // Keeps the finished message up for two seconds before the dialog is handed to
            // ExportTask.
            sleep(2000L);
        } catch (InterruptedException ignored) {
        }

        (new ExportTask(this.dialog)).start();
        UiUtils.openFolder(AppSettings.getInstance().getOutputDir());
    }

    private EtlExportThread() {
    }
}
