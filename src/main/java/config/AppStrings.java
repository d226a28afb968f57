package config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import util.AppUtils;

/**
 * The one store of the online endpoints and keys (na.cfm, na.dm, na.ddm, na.sdm, ...).
 * <p>
 * Loaded once from {@code <dataDir>/online.properties} when present; the system property na.cfm
 * wins, so the config centre can be pointed at a server on this machine. The program ships no
 * values: a missing key is null.
 */
public final class AppStrings {

	private static final Properties values = new Properties();

	static {
		File file = new File(AppUtils.getDataDir(), "online.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				System.err.println("online.properties: " + e.getMessage());
			}
		}
		if (System.getProperty("na.cfm") != null) {
			values.setProperty("na.cfm", System.getProperty("na.cfm"));
		}
	}

	private AppStrings() {
	}

	/**
	 * @return the value, null when the key has none
	 */
	public static synchronized String get(final String key) {
		return values.getProperty(key);
	}

	/**
	 * Changes the value in memory.
	 */
	public static synchronized void set(final String key, final String value) {
		values.setProperty(key, value);
	}
}
