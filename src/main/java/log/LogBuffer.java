/*
 * Keeps one in-memory text log that starts with a header. Appends and reads lock on the class, and
 * each appended line is preceded by a newline.
 */
package log;

import lang.ButtonStrings;

public final class LogBuffer {

	private static StringBuilder buffer;
	
	static {
		buffer = new StringBuilder(ButtonStrings.logHeader);
	}
	
	public static synchronized void appendLine(String text) {
		buffer.append("\n").append(text);
	}
	
	public static synchronized String getLog() {
		return buffer.toString();
	}
	
}
