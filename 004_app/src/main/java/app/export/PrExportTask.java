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
 * Same flow as FcpxmlExportTask, but it uses ExportDialog3 and buildPrXml, writes "<name>_PR.xml",
 * and then opens the output folder.
 */
final class PrExportTask extends Thread
{
    @Override
    public final void run()
    {
        if (ClipSource.get().getClips().size() == 0) return;

        if (PlayerState.getInstance().isPlaying())
        {
            DaltaNix.stopPlayback();
            DaltaNix.refreshView();
        }

        // Create Progressbar Dialog
        JDialog pr = null;

        ExportDialog3 dialog = new ExportDialog3();
        dialog.setVisible(true);
        if (dialog.getResult() != 1) return;

        if (!Verifier.verify(false)) { System.exit(1); }

        ExportPreparer.prepare();
        // For prefix "Clip" at 25 fps this gives "Clip_Subtitle_25.0p_PR.xml".
        File saveFile = new File(ExportSettings.getInstance().getOutputDir(), ExportSettings.getInstance().getFullName()+"_PR.xml");

        // Start building:
        StatusLog.log(Strings.prExportStarted);
        StatusLog.log(Strings.savePathPrefix + saveFile.getAbsolutePath());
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
        BrowserLauncher.placeWindow(pr);
        pr.setVisible(true);
        pr.setAlwaysOnTop(true);
        pr.addWindowListener(new PrExportWindowListener(
                this));
        pr.pack();

        try
        {
            // The second argument is false here and true in the FCPXML 1.1 path.
            SubtitleBuilder.setTextPrefix("Subtitle_TEXT_", false);
            boolean ok = SubtitleBuilder.buildPrXml();
            StatusLog.log(Strings.textClipsPrepared);
            if (ok)
            {
                if (!Verifier.verify(false)) { System.exit(1); }
                StatusLog.log(Strings.prSaving);
                BrowserLauncher.writeFile(saveFile, SubtitleBuilder.subtitleContent, "UTF-8");
                StatusLog.log(Strings.prSaved);
            }
            else
            {
                StatusLog.log(Strings.prBuildFailed);

            }
            pr.setTitle(Strings.exportFinishedTitle);
            new ExportTask(pr).start();

            // An interrupt during the two-second wait ends it early and is swallowed, so the
            // second ExportTask still starts.
            try { sleep(2000); } catch (InterruptedException e2) {}
            new ExportTask(pr).start();

            // Reached whether the build succeeded or not.
            BrowserLauncher.openFolder(ExportSettings.getInstance().getOutputDir());

        }
        catch (Exception e)
        {
            StatusLog.log(Strings.prExportFailed);
            pr.dispose();
            JOptionPane.showMessageDialog(pr, Strings.prExportFailed);
        }

    }
}
