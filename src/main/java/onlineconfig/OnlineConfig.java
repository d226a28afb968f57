/*
 * Fetches JSON configuration from a base URL held in AppStrings under "na.cfm": loadConfig stores
 * three service hosts and the backup flag, while fetchService and fetchAbout return the whole
 * object. Each treats a missing "status", or one other than 0, as no result and swallows every
 * exception.
 */
package onlineconfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import config.AppStrings;
import res.UiText;

import org.apache.http.Consts;
import org.apache.http.client.fluent.Request;

public final class OnlineConfig
{

	/**
	 * Stays false until loadConfig reads "bku" from a status-0 response.
	 */
	public static boolean backupEnabled = false;
	
	public static void loadConfig() {
		try {
			// Get base service hosts
			String configUrl = AppStrings.get("na.cfm") + "base"; // configCenterUrl
			
			JsonParser parser = new JsonParser();
			String jsonResponse = Request.Get(configUrl)
					.userAgent("Daltanix Pro 2.4")
					.addHeader("client-lang", UiText.language)
					.execute().returnContent().asString(Consts.UTF_8);
			JsonObject conf = parser.parse(jsonResponse).getAsJsonObject();
			
			// check status
			if (!conf.has("status") || conf.get("status").getAsInt() != 0) {
				return;
			}
			
			// Save main dm
			AppStrings.set("na.dm", conf.get("dm").getAsString());
			// "na.dm" is already stored by now, so a missing "ddm" or later key leaves a partial
			// update and backupEnabled unchanged.
			AppStrings.set("na.ddm", conf.get("ddm").getAsString());
			AppStrings.set("na.sdm", conf.get("sdm").getAsString());
			backupEnabled = conf.get("bku").getAsBoolean();
			
		} catch (Exception e) {
			System.err.println("Update online config error");
		}
	}
	
	
	public static JsonObject fetchService(String serviceName) {
		try {
			String configUrl = AppStrings.get("na.cfm") + "service/" + serviceName;
			JsonParser parser = new JsonParser();
			String jsonResponse = Request.Get(configUrl)
					.userAgent("Daltanix Pro 2.4")
					.addHeader("client-lang", UiText.language)
					.execute().returnContent().asString(Consts.UTF_8);
			JsonObject conf = parser.parse(jsonResponse).getAsJsonObject();
			
			// check status
			if (!conf.has("status") || conf.get("status").getAsInt() != 0) {
				// Callers get null both for a non-zero status and for any exception below, with no
				// way to tell them apart.
				return null;
			}
			
			return conf;
		} catch (Exception e) {
			
		}
		return null;
	}
	
	public static JsonObject fetchAbout() {
		try {
			String configUrl = AppStrings.get("na.cfm") + "about";
			JsonParser parser = new JsonParser();
			String jsonResponse = Request.Get(configUrl)
					.userAgent("Daltanix Pro 2.4")
					.addHeader("client-lang", UiText.language)
					.execute().returnContent().asString(Consts.UTF_8);
			JsonObject conf = parser.parse(jsonResponse).getAsJsonObject();
			
			// check status
			if (!conf.has("status") || conf.get("status").getAsInt() != 0) {
				return null;
			}
			
			return conf;
		} catch (Exception e) {
			
		}
		return null;
	}
	
}
