/*
 * Holds one set of login credentials with remember-password and auto-login flags, and stores or
 * restores them through Settings.prefs. saveLogin writes the "ult.tp" marker, the Base64 UTF-8
 * encoded username and password (or the literal "null"), and the auto-login flag, then flushes.
 * remembered reads the same keys back, and returns null unless the marker matches and a name was
 * stored.
 */
package api.account;

import settings.Settings;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

final class AccountLogin extends LoginRequest {

	private String username;
	private String password;

	private boolean rememberPassword = false;
	private boolean autoLogin = false;

	public AccountLogin(final String username, final String password,
			final boolean rememberPassword, final boolean autoLogin) {
		this.username = username;
		this.password = password;
		this.rememberPassword = rememberPassword;
		this.autoLogin = autoLogin;
	}

	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}

	final boolean isAutoLogin() {
		return autoLogin;
	}

	/** The login saveLogin remembered, or null when none was remembered. */
	static AccountLogin remembered() {
		// The default "null" is the same value saveLogin writes when rememberPassword is false, so
		// a missing key and a not-remembered login both reach the null return below.
		final String name = Settings.prefs.get("ult.un", "null");
		if (!"nap".equals(Settings.prefs.get("ult.tp", null)) || "null".equals(name)) {
			return null;
		}
		// A restored login always has rememberPassword true, because credentials are only stored
		// when that flag was set.
		return new AccountLogin(StringUtils.newStringUtf8(Base64.decodeBase64(name)),
				StringUtils.newStringUtf8(Base64.decodeBase64(Settings.prefs.get("ult.up", ""))), true,
				Settings.prefs.getBoolean("ult.at", false));
	}

	@Override
	protected final boolean saveLogin() {
		try {
			Settings.prefs.put("ult.tp", "nap");
			if (rememberPassword) {
				Settings.prefs.put("ult.un",
						Base64.encodeBase64String(StringUtils.getBytesUtf8(username)));
				Settings.prefs.put("ult.up",
						Base64.encodeBase64String(StringUtils.getBytesUtf8(password)));
			} else {
				Settings.prefs.put("ult.un", "null");
				Settings.prefs.put("ult.up", "null");
			}

			Settings.prefs.putBoolean("ult.at", autoLogin);

			Settings.prefs.flush();
			return true;
		} catch (final Exception e) {
			return false;
		}
	}
}
