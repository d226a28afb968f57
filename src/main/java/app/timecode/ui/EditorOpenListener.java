/*
 * Opens a TextEditDialog on the frame's source text area when clicked, then asks for keyboard
 * focus to go back to that area.
 */
package app.timecode.ui;

import ui.TextEditDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * EditorOpenListener
 * 打开编辑器的监听器
 */
final class EditorOpenListener extends MouseAdapter {
	
	private TimecodeFrame instance;
	
	EditorOpenListener(TimecodeFrame frame) {
		this.instance = frame;
	}
	
	/**
	 * 打开编辑器
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		new TextEditDialog(instance.sourceArea).setVisible(true);
		instance.sourceArea.requestFocusInWindow();
	}

}
