/*
 * Converts the source text with the frame's current settings, passes the result and 0 to
 * FfmpegPaths.importSrt, then closes the frame.
 */
package app.timecode.ui;

import ffmpeg.FfmpegPaths;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ImportListener
 * 导入按钮监听器
 */
final class ImportListener implements ActionListener {
	
	private TimecodeFrame instance;
	
	ImportListener(TimecodeFrame frame) {
		this.instance = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		FfmpegPaths.importSrt(instance.convert(), 0);
		instance.dispose();
	}
}
