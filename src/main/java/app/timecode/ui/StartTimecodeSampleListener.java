/*
 * On click, loads preset sample 1 (start timecodes only) and fires the preview button so its
 * conversion shows at once.
 */
package app.timecode.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * StartTimecodeSampleListener
 * 加载样例1，并执行快捷预览
 */
final class StartTimecodeSampleListener extends MouseAdapter {
	
	private TimecodeFrame instance;
	
	StartTimecodeSampleListener(TimecodeFrame frame) {
		this.instance = frame;
	}
	
	/**
	 * 载入样例1，并转换预览
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		instance.loadSample(1);
		instance.previewButton.doClick();
	}

}
