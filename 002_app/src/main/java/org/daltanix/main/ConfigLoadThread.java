package org.daltanix.main;

import onlineconfig.OnlineConfig;

/**
 * Reads the service hosts from the config centre at start, in the background so a slow or absent
 * server never holds up the window.
 */
final class ConfigLoadThread extends Thread {

	ConfigLoadThread() {
		super("OnlineConfig");
		setDaemon(true);
	}

	@Override
	public final void run() {
		OnlineConfig.loadConfig();
	}
}
