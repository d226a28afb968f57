/*
 * On click, runs the frame's convert, shows its output in the preview area and sets the status
 * text; invalid input leaves an empty preview.
 */
package app.timecode.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * PreviewListener
 * 预览按钮监听器
 */
final class PreviewListener implements ActionListener {
	
	private TimecodeFrame instance;
	
	PreviewListener(TimecodeFrame frame) {
		this.instance = frame;
	}

	/**
	 * 转换对话并在预览框内显示
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		instance.previewArea.setText(instance.convert());
		instance.statusLabel.setText("预览完成");
	}

}
