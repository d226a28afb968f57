/*
 * Drives the Pr XML export on a worker thread, sharing SubtitleXmlBuilder's static state and the
 * ExportSettings singleton with the other export code. Nothing is prepared or written until
 * PrExportDialog reports 1. Closing the progress dialog interrupts this thread through
 * PrExportWindowListener.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;

import ffmpeg.FfmpegPaths;
import i18n.Strings;
import timeline.TimelineManager;
import log.LogBuffer;
import task.ExportTask;
import util.AppUtils;
import prepare.ExportPreparation;

/**
 * Same flow as FcpxmlExportTask, but it uses PrExportDialog and buildPrXml, writes "<name>_PR.xml",
 * and then opens the output folder.
 */
public final class PrExportTask extends Thread
{
    @Override
    public final void run()
    {
        if (TimelineManager.getInstance().getEntries().size() == 0) return;

        if (PlayerController.getInstance().isPlaying())
        {
            DaltaNix.pause();
            DaltaNix.updateControls();
        }

        // Create Progressbar Dialog
        JDialog pr = null;

        PrExportDialog dialog = new PrExportDialog();
        dialog.setVisible(true);
        // Any result other than 1 stops the export before prepare() is called.
        if (dialog.getResult() != 1) return;

        // When verify(false) returns false, the whole process exits with status 1.
        if (!FfmpegPaths.verify(false)) { System.exit(1); }

        ExportPreparation.prepare();
        // With prefix "Demo" at 25 fps this is Demo_Subtitle_25.0p_PR.xml.
        File saveFile = new File(ExportSettings.getInstance().getOutputDir(), ExportSettings.getInstance().getFullName()+"_PR.xml");

        // Start building:
        LogBuffer.appendLine(Strings.prExportStarted);
        LogBuffer.appendLine(Strings.savePathPrefix + saveFile.getAbsolutePath());
        pr = new JDialog();

        JProgressBar progressBar = new JProgressBar(0, 100);
        progressBar.setIndeterminate(true);
        pr.setTitle(Strings.prProgressTitle);
        pr.setBounds(10, 10, 360, 60);
        pr.setResizable(false);
        pr.setMinimumSize(new Dimension(360, 60));
        pr.setLayout(new BorderLayout());
        pr.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pr.add(progressBar, BorderLayout.CENTER);
        AppUtils.prepareWindow(pr);
        pr.setVisible(true);
        pr.setAlwaysOnTop(true);
        pr.addWindowListener(new PrExportWindowListener(
                this));
        pr.pack();

        try
        {
            // Uses the same prefix as the FCPXML 1.1 path but passes false as the flag.
            SubtitleXmlBuilder.reset("Subtitle_TEXT_", false);
            boolean ok = SubtitleXmlBuilder.buildPrXml();
            // Logged after the build but before ok is checked, so the line appears even when the
            // build fails.
            LogBuffer.appendLine(Strings.textClipsPrepared);
            if (ok)
            {
                if (!FfmpegPaths.verify(false)) { System.exit(1); }
                LogBuffer.appendLine(Strings.prSaving);
                AppUtils.writeString(saveFile, SubtitleXmlBuilder.xml, "UTF-8");
                LogBuffer.appendLine(Strings.prSaved);
            }
            else
            {
                LogBuffer.appendLine(Strings.prBuildFailed);

            }
            pr.setTitle(Strings.exportFinishedTitle);
            new ExportTask(pr).start();

            // If the progress dialog is closed during this wait, the interrupt ends the sleep
            // early. The exception is swallowed and the second ExportTask starts at once.
            try { sleep(2000); } catch (InterruptedException e2) {}
            new ExportTask(pr).start();

            // Runs whether or not the file was written, since it follows the ok branch
            // unconditionally.
            AppUtils.openFolder(ExportSettings.getInstance().getOutputDir());

        }
        catch (Exception e)
        {
            LogBuffer.appendLine(Strings.prExportFailed);
            pr.dispose();
            JOptionPane.showMessageDialog(pr, Strings.prExportFailed);
        }

    }
}
