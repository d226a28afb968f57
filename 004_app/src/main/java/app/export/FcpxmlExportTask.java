package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerState;

import guard.Verifier;
import i18n.Strings;
import model.ClipSource;
import status.StatusLog;
import task.ExportTask;
import util.BrowserLauncher;
import workflow.ExportPreparer;

/**
 * Runs the FCPXML export on its own thread. The modal options dialog blocks this thread until it
 * closes.
 */
final class FcpxmlExportTask extends Thread
{
    @Override
    public final void run()
    {
        // With no clips it returns before any dialog is shown.
        if (ClipSource.get().getClips().size() == 0) return;

        if (PlayerState.getInstance().isPlaying())
        {
            DaltaNix.stopPlayback();
            DaltaNix.refreshView();
        }

        // Create Progressbar Dialog
        JDialog pr = null;

        ExportOptionsDialog dialog = new ExportOptionsDialog();
        dialog.setVisible(true);
        // Any result other than 1 cancels without writing anything.
        if (dialog.getResult() != 1) return;
        if (!Verifier.verify(false)) { System.exit(1); }

        // Runs before the file name is built, because that name comes from the settings.
        ExportPreparer.prepare();
        File saveFile = new File(ExportSettings.getInstance().getOutputDir(),
                ExportSettings.getInstance().getFullName()+".fcpxml");

        // Start building:
        StatusLog.log(Strings.fcpxmlExportStarted);
        StatusLog.log(Strings.savePathPrefix + saveFile.getAbsolutePath());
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
        BrowserLauncher.placeWindow(pr);
        pr.setVisible(true);
        pr.setAlwaysOnTop(true);
        pr.addWindowListener(new FcpxmlExportWindowListener(
                this));
        pr.pack();

        try
        {
            boolean ok;
            // Only the 1.1 path sets the text prefix before building.
            if(dialog.getFormat() == ExportFormat.FCPXML1_4)
                ok = SubtitleBuilder.buildFcpxml();
            else {
                SubtitleBuilder.setTextPrefix("Subtitle_TEXT_", true);
                StatusLog.log(Strings.textClipsPrepared);
                ok = SubtitleBuilder.buildFcpxml11();
            }
            if (ok)
            {
                if (!Verifier.verify(false)) { System.exit(1); }
                StatusLog.log(Strings.fcpxmlSaving);
                BrowserLauncher.writeFile(saveFile, SubtitleBuilder.subtitleContent, "UTF-8");
                StatusLog.log(Strings.fcpxmlSaved);
            }
            else
            {
                StatusLog.log(Strings.fcpxmlBuildFailed);

            }
            pr.setTitle(Strings.exportFinishedTitle);
            // The progress dialog is handed to ExportTask instead of being disposed here.
            new ExportTask(pr).start();
        }
        catch (Exception e)
        {
            StatusLog.log(Strings.fcpxmlExportFailed);
            // The message still uses the disposed progress dialog as its parent.
            pr.dispose();
            JOptionPane.showMessageDialog(pr, Strings.fcpxmlExportFailed);
        }
    }
}
