package app.export;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import res.UiText;

/**
 * Message boxes on the main window. Off the EDT the caller waits until the box is closed.
 */
public final class MessageDialogs {

	private MessageDialogs() {
	}

	public static void showMessage(String message) {
		show(message, UiText.noticeTitle, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showError(String message) {
		show(message, UiText.errorTitle, JOptionPane.ERROR_MESSAGE);
	}

	private static void show(String message, String title, int type) {
		Runnable r = new MessageTask(message, title, type);
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException | InvocationTargetException e) {
		}
	}
}
