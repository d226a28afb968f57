package org.daltanix.main;

import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import log.LogBuffer;
import org.apache.commons.io.FileUtils;

import ui.EditorPanel;
import ui.EditorRegistry;
import ui.MainFrame;
import util.AppUtils;

/**
 * Builds and shows the main window on the event thread, then starts the player.
 */
final class StartupTask implements Runnable {

	@Override
	public final void run() {
		EditorPanel editor = new EditorPanel();
		DaltaNix.editorPanel = editor;
		EditorRegistry.getInstance().editor = editor;
		EditorRegistry.getInstance().document = editor.getTextArea();

		// The panel gets its layout here, before PlayerInitThread adds the video canvas to it.
		final JPanel videoPanel = new JPanel();
		PlayerController.getInstance().setPanel(videoPanel);

		DaltaNix.mainFrame = new MainFrame(videoPanel, editor);
		DaltaNix.mainFrame.setVisible(true);

		new PlayerInitThread(PlayerController.getInstance()).start();

		DaltaNix.getInstance().initializeSession();
		// The stream export's map ships with the program; a copy in the data folder is the user's to edit.
		File streamMap = new File(AppUtils.getDataDir(), "StreamMap.txt");
		try {
			if (!streamMap.exists()) {
				FileUtils.copyURLToFile(StartupTask.class.getResource("/StreamMap.txt"), streamMap);
			}
		} catch (IOException e) {
			LogBuffer.appendLine(e.toString());
		}
		new ConfigLoadThread().start();

		File launchFile = null;
		if ((LaunchArgs.args != null) && (LaunchArgs.args.length > 0) && new File(LaunchArgs.args[0]).exists()) {
			launchFile = new File(LaunchArgs.args[0]);
		}

		// The canvas is added off the event thread, so the panel is laid out again once the player
		// is ready. A file given on the command line is opened only then.
		Thread waitThread = new Thread(new PlayerWaitTask(videoPanel, launchFile), "StartupWait");
		waitThread.setDaemon(true);
		waitThread.start();
	}
}
