/*
 * Handles the options dialog's cancel button: it records result 0, then disposes the window and
 * releases its resources.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private ExportOptionsDialog frame;
	
	CancelActionListener(ExportOptionsDialog frame) {
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
		frame.setResult(0);
		
		frame.dispose();
	}
}
