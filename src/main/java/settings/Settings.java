/*
 * Holds app-wide flags that are read once, at class load, from marker files, together with OS
 * checks based on the os.name property. Filter path escaping is turned on only on Windows.
 */
package settings;

import util.AppUtils;

import java.io.File;
import java.util.prefs.Preferences;

public final class Settings {

	/** The one preferences node of the app. */
	public static final Preferences prefs = Preferences.userRoot().node("daltanix");

	//将ffmpeg的输出打印到控制台
	private static boolean logDetail;
	private static boolean alphaEnabled;
	private static String encodedText;
	
	static {

		logDetail = false;
		alphaEnabled = true;

		encodedText = "\u2282\u21b9\u2283";
		
		// The path is relative, so it is checked against the working directory.
		if (new File("dev/logdetail").exists()) {
			logDetail = true;
		}
		
		if (new File(AppUtils.getDataDir(), "noalpha").exists()) {
			alphaEnabled = false;
		}
		
	}
	
	public static boolean isLogDetail() {
		return logDetail;
	}
	
	public static boolean isAlphaEnabled() {
		return alphaEnabled;
	}

	public static String getEncodedText() {
		return encodedText;
	}

	public static boolean isMacOs() {
		// A missing os.name reads as an empty string, which makes all three OS checks false.
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	public static boolean isLinux() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("linux");
	}

	/** Whether filter paths need their backslashes and drive colons escaped. */
	public static boolean isEscapeFilterPaths() {
		return isWindows();
	}
	
}
