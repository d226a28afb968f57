package res;

import java.util.Locale;

import settings.Settings;

/**
 * Client language code and common dialog titles.
 */
public final class UiText {

	/**
	 * Sent as "client-lang" and appended to help links: the "ui.main.lan" preference, or the
	 * system locale when it is "auto".
	 */
	public static final String language;
	public static final String errorTitle = "Error";
	public static final String noticeTitle = "Notice";

	static {
		String lan = Settings.prefs.get("ui.main.lan", "auto");
		language = "auto".equals(lan) ? Locale.getDefault().toLanguageTag() : lan;
	}

}
