package ui;

import com.google.gson.JsonObject;

import javax.swing.Timer;

/**
 * Shows a message of the server as a status entry that goes away by itself after five seconds.
 */
public final class Toast {

	private Toast() {
	}

	/**
	 * @param showmsg
	 *            the server's message: its msg, content or title, whichever exists
	 */
	public static void show(final JsonObject showmsg) {
		String text = "";
		for (final String key : new String[] {"msg", "content", "title"}) {
			if (showmsg.has(key)) {
				text = showmsg.get(key).getAsString();
				break;
			}
		}
		final Timer timer = new Timer(5000, new ToastExpiry(TaskStatusBoard.createTask(text, false, null)));
		timer.setRepeats(false);
		timer.start();
	}
}
