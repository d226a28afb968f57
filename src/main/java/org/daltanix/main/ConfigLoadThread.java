package org.daltanix.main;

import api.account.AccountMenu;
import onlineconfig.OnlineConfig;

/**
 * Reads the service hosts from the config centre at start, then logs in with a remembered login,
 * in the background so a slow or absent server never holds up the window.
 */
final class ConfigLoadThread extends Thread {

	ConfigLoadThread() {
		super("OnlineConfig");
		setDaemon(true);
	}

	@Override
	public final void run() {
		OnlineConfig.loadConfig();
		AccountMenu.autoLogin();
	}
}
