/*
 * On click, loads preset sample 2 (start and end timecodes, end counted from the line end) and
 * fires the preview button so its conversion shows at once.
 */
package app.timecode.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * StartEndTimecodeSampleListener
 * 加载样例2，并执行快捷预览
 */
final class StartEndTimecodeSampleListener extends MouseAdapter {
	
	private TimecodeFrame instance;
	
	StartEndTimecodeSampleListener(TimecodeFrame frame) {
		this.instance = frame;
	}
	
	/**
	 * 载入样例2，并转换预览
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		instance.loadSample(2);
		instance.previewButton.doClick();
	}

}
