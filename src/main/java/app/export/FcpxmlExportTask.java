/*
 * Runs an FCPXML export on its own thread. It stops when the timeline has no entries, pauses
 * playback and waits on the modal ExportOptionsDialog. After confirmation it calls
 * ExportPreparation.prepare and shows an indeterminate progress dialog whose closing interrupts
 * this thread. It then builds the XML for the chosen version in SubtitleXmlBuilder and writes
 * SubtitleXmlBuilder.xml as UTF-8. Finally the progress dialog is handed to ExportTask, or, on an
 * exception, it is disposed after logging and an error message is shown.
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

public final class FcpxmlExportTask extends Thread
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

        ExportOptionsDialog dialog = new ExportOptionsDialog();
        dialog.setVisible(true);
        // setVisible blocks until the modal dialog closes; any result other than 1 ends the export
        // here.
        if (dialog.getResult() != 1) return;
        // When verify(false) returns false, the whole process exits with status 1.
        if (!FfmpegPaths.verify(false)) { System.exit(1); }

        ExportPreparation.prepare();
        // The name is taken after prepare() runs; with prefix "Demo" at 25 fps the file is
        // Demo_Subtitle_25.0p.fcpxml in the output folder.
        File saveFile = new File(ExportSettings.getInstance().getOutputDir(),
                ExportSettings.getInstance().getFullName()+".fcpxml");

        // Start building:
        LogBuffer.appendLine(Strings.fcpxmlExportStarted);
        LogBuffer.appendLine(Strings.savePathPrefix + saveFile.getAbsolutePath());
        pr = new JDialog();
        JProgressBar progressBar = new JProgressBar(0, 100);
        progressBar.setIndeterminate(true);
        pr.setTitle(Strings.fcpxmlProgressTitle);
        pr.setBounds(10, 10, 360, 60);
        pr.setResizable(false);
        pr.setMinimumSize(new Dimension(360, 60));
        pr.setLayout(new BorderLayout());
        pr.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pr.add(progressBar, BorderLayout.CENTER);
        AppUtils.prepareWindow(pr);
        pr.setVisible(true);
        pr.setAlwaysOnTop(true);
        pr.addWindowListener(new FcpxmlExportWindowListener(
                this));
        pr.pack();

        try
        {
            boolean ok;
            // Only the 1.1 path first resets the builder with "Subtitle_TEXT_" and true; the 1.4
            // path calls buildFcpxml directly.
            if(dialog.getFormat() == ExportFormat.FCPXML1_4)
                ok = SubtitleXmlBuilder.buildFcpxml();
            else {
                SubtitleXmlBuilder.reset("Subtitle_TEXT_", true);
                LogBuffer.appendLine(Strings.textClipsPrepared);
                ok = SubtitleXmlBuilder.buildFcpxml11();
            }
            if (ok)
            {
                if (!FfmpegPaths.verify(false)) { System.exit(1); }
                LogBuffer.appendLine(Strings.fcpxmlSaving);
                AppUtils.writeString(saveFile, SubtitleXmlBuilder.xml, "UTF-8");
                LogBuffer.appendLine(Strings.fcpxmlSaved);
            }
            else
            {
                LogBuffer.appendLine(Strings.fcpxmlBuildFailed);

            }
            // Reached whether or not the build succeeded; ExportTask receives the still-open
            // progress dialog.
            pr.setTitle(Strings.exportFinishedTitle);
            new ExportTask(pr).start();
        }
        catch (Exception e)
        {
            LogBuffer.appendLine(Strings.fcpxmlExportFailed);
            pr.dispose();
            JOptionPane.showMessageDialog(pr, Strings.fcpxmlExportFailed);
        }
    }
}
