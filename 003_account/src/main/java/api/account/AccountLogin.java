package api.account;

import settings.Storage;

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

	@Override
	protected final boolean saveLogin() {
		try {
			Storage.store.put("ult.tp", "nap");
			if (rememberPassword) {
				Storage.store.put("ult.un",
						Base64.encodeBase64String(StringUtils.getBytesUtf8(username)));
				Storage.store.put("ult.up",
						Base64.encodeBase64String(StringUtils.getBytesUtf8(password)));
			} else {
				Storage.store.put("ult.un", "null");
				Storage.store.put("ult.up", "null");
			}

			Storage.store.putBoolean("ult.at", autoLogin);

			Storage.store.flush();
			return true;
		} catch (final Exception e) {
			return false;
		}
	}
}
