/*
 * Keeps the status bar in step with the source-text selection on every caret move: it shows the
 * selected length and offsets and, when FrameRates.detectFormat recognises the selection as a
 * timecode, the parsed value formatted back as a time.
 */
package app.timecode.ui;

import timing.FrameRates;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

/**
 * SelectionListener
 * 源数据输入选区监听器
 */
final class SelectionListener implements CaretListener {
	
	private TimecodeFrame instance;
	
	SelectionListener(TimecodeFrame frame) {
		this.instance = frame;
	}

	/**
	 * 更新状态栏以显示选区时间码相关信息
	 */
	@Override
	public final void caretUpdate(CaretEvent e) {
		String temp;
		// A null selected text means nothing is selected, which takes the final else branch.
		if ((temp = instance.sourceArea.getSelectedText()) != null) {
			int selectionStart = 0, selectionEnd = 0;
			// A multi-line selection reports absolute document offsets; a one-line selection
			// reports columns from its row start, matching the offsets typed into the option
			// fields: in sample 1, selecting "00:00:02:15" at offsets 15 to 26 shows 0-11.
			if (temp.contains("\n")) {
				selectionStart = instance.sourceArea.getSelectionStart();
				selectionEnd = instance.sourceArea.getSelectionEnd();
			}
			else {
				try {
					int rowStart = Utilities.getRowStart(instance.sourceArea, instance.sourceArea.getSelectionStart());
					selectionStart = instance.sourceArea.getSelectionStart() - rowStart;
					selectionEnd = instance.sourceArea.getSelectionEnd() - rowStart;
				} catch (BadLocationException e1) {
					// If the row start can't be found, both offsets stay 0 and the status line
					// still shows.
					e1.printStackTrace();
				}
			}
			
			int type;
			// detectFormat returning 0 marks a non-timecode, so the timing part is left out and
			// the method returns early.
			if ((type = FrameRates.detectFormat(temp)) == 0) {
				instance.statusLabel.setText("选中字符长度：" + temp.length() + " ("
						+ selectionStart + "-" + selectionEnd + ")" + "  |  为时间码：否");
				return;
			}
			
			long timing = FrameRates.parseTimecode(temp, type, 30F);
			instance.statusLabel.setText("选中字符长度：" + temp.length() + " ("
					+ selectionStart + "-" + selectionEnd + ")" + "  |  为时间码：是" + "  |  "
					+ "对应时间值：" + FrameRates.formatTime(timing, 500, 0F));
		}
		else {
			instance.statusLabel.setText("未选择字符");
		}
	}

}
