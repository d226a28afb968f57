package org.daltanix.main;

import log.LogBuffer;
import timeline.PlaybackClock;
import util.AppUtils;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Saves the project off the event thread. A user save writes the project file (asking for one
 * when there is none; saveProject marks it saved), then runs after on the EDT. The silent save
 * (autosave, play) writes only the backup, never asks and leaves the saved and dirty flags.
 */
public final class SaveThread extends Thread {

	private final boolean userSave;
	private final Runnable after;

	public SaveThread(final boolean userSave, final Runnable after) {
		this.userSave = userSave;
		this.after = after;
	}

	@Override
	public final void run() {
		AppContext context = AppContext.getInstance();
		File projectFile = context.getProjectFile();
		try {
			if (!this.userSave) {
				if (!context.isEmpty()) {
					PlaybackClock.getInstance().saveProject(new File(new File(AppUtils.getDataDir(), "backup"), context.getProjectId() + ".atpj"));
				}
				return;
			}
			if (projectFile == null) {
				// saveProjectAs saves when a name is chosen
				SwingUtilities.invokeAndWait(new SaveAsTask(this));
				if (context.getProjectFile() == null) {
					return;
				}
			} else {
				PlaybackClock.getInstance().saveProject(projectFile);
			}
		} catch (Exception e) {
			LogBuffer.appendLine("[Save] " + e);
			return;
		}
		if (this.after != null) {
			SwingUtilities.invokeLater(this.after);
		}
	}
}
