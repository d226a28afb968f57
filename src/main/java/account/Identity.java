package account;

import java.util.UUID;

import api.account.SessionManager;
import settings.Settings;

/**
 * Who is calling the servers, and the activation check of the paid jobs.
 */
public final class Identity {

	private Identity() {
	}

	/**
	 * The logged-in user's id, else an id made once for this install (kept under net.uid).
	 */
	public static String getUid() {
		if (SessionManager.getInstance().getUser() != null) {
			return SessionManager.getInstance().getUser().getUserId();
		}
		String uid = Settings.prefs.get("net.uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			Settings.prefs.put("net.uid", uid);
		}
		return uid;
	}

	/**
	 * Whether this install is activated. The program holds no activation, so it is not.
	 *
	 * @param online whether the server may be asked
	 */
	public static boolean isActivated(final boolean online) {
		return false;
	}
}
