package diagnostics;

import java.text.SimpleDateFormat;
import java.util.Date;

import log.LogBuffer;
import settings.Settings;

/**
 * Marks in the log where the output of each ffmpeg job starts.
 */
public final class ProcessLogger {

	/**
	 * Appends a separator line with the time and the job (the running thread's class); with detail
	 * logging the line also goes to stdout, next to ffmpeg's own output.
	 */
	public static void begin() {
		String job = Thread.currentThread().getClass().getSimpleName();
		String line = "---------- " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + job + " ----------";
		LogBuffer.appendLine(line);
		if (Settings.isLogDetail()) {
			System.out.println(line);
		}
	}

}
