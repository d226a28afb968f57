/*
 * On click, replaces the whole source text with the clipboard text from AppUtils, discarding what
 * was there rather than inserting at the caret.
 */
package app.timecode.ui;

import util.AppUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * PasteListener
 * 粘贴按钮监听器
 */
final class PasteListener extends MouseAdapter {
	
	private TimecodeFrame instance;
	
	PasteListener(TimecodeFrame frame) {
		this.instance = frame;
	}
	
	/**
	 * 快捷粘贴
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		instance.sourceArea.setText(AppUtils.getClipboardText());
	}

}
