/*
 * Keeps the fixed set of four privileges, keyed "1" to "4", which the singleton constructor builds
 * once from PrivilegeConfig. Titles, descriptions and enabled flags never change after that.
 * refresh only rewrites the owned flags from a server list, matched against the session user.
 */
package api.account;

import config.PrivilegeConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

final class PrivilegeRegistry {

	private HashMap privileges = new HashMap(4);
	private static final PrivilegeRegistry instance = new PrivilegeRegistry();

	private PrivilegeRegistry() {
		Privilege p;

		p = new Privilege(1);
		p.setTitle(PrivilegeConfig.privilege1Title);
		p.setEnabled(true);
		// The limit string's first character is dropped before parsing, so it must be one
		// character followed by digits; for example, "x30" gives 30.
		p.setLimit(Integer.parseInt(PrivilegeConfig.privilege1Limit.substring(1)));
		p.setDescription(PrivilegeConfig.privilege1Description);
		privileges.put("1", p);

		p = new Privilege(2);
		p.setTitle(PrivilegeConfig.privilege2Title);
		p.setEnabled(true);
		p.setLimit(Integer.parseInt(PrivilegeConfig.privilege2Limit.substring(1)));
		p.setDescription(PrivilegeConfig.privilege2Description);
		privileges.put("2", p);

		p = new Privilege(3);
		p.setTitle(PrivilegeConfig.privilege3Title);
		p.setEnabled(false);
		p.setDescription(PrivilegeConfig.privilege3Description);
		privileges.put("3", p);

		p = new Privilege(4);
		p.setTitle(PrivilegeConfig.privilege4Title);
		p.setEnabled(false);
		p.setDescription(PrivilegeConfig.privilege4Description);
		privileges.put("4", p);
	}

	static PrivilegeRegistry getInstance() {
		return instance;
	}

	final HashMap getPrivileges() {
		return privileges;
	}

	final void refresh(final JsonArray list) {
		Privilege p;

		// All owned flags are cleared first, so privileges missing from the new list end up not
		// owned.
		for (final String r : new String[] {"1", "2", "3", "4"}) {
			p = (Privilege) privileges.get(r);
			p.setOwned(false);
		}

		JsonObject priv;

		if (list != null) {
			final Iterator iter = list.iterator();
			while (iter.hasNext()) {
				priv = ((JsonElement) iter.next()).getAsJsonObject();
				// Entries without a privilege_id or user_id, or that belong to a user other than
				// the session user, are skipped.
				if (!priv.has("privilege_id") || !priv.has("user_id") ||
						!priv.get("user_id").getAsString()
								.equals(SessionManager.getInstance().getUser().getUserId())) {
					continue;
				}

				// An id outside "1" to "4" finds no entry and the call throws, which
				// fetchPrivileges reports as NETERR.
				p = (Privilege) privileges.get(priv.get("privilege_id").getAsString());
				p.setOwned(true);
			}
		}
	}
}
