package api.account;

import lang.ButtonStrings;
import timeline.TimelineManager;
import util.AppUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;
import org.daltanix.main.AppContext;

/**
 * Where the account part's exports go, and the one HTTP client of the account API.
 */
final class ExportUtils {

	private static final HttpClient client = HttpClients.custom().setDefaultRequestConfig(
			RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(10000).build()).build();

	private ExportUtils() {
	}

	/** Whether the timeline holds subtitles. */
	static boolean hasSubtitles() {
		return !TimelineManager.getInstance().getEntries().isEmpty();
	}

	/** The media's folder, else the default folder. */
	static File getExportDir() {
		if (AppContext.getInstance().getMedia() != null) {
			return AppContext.getInstance().getMedia().getFile().getAbsoluteFile().getParentFile();
		}
		return AppUtils.getDefaultDirectory();
	}

	/** The media's base name, else the project label, else "subtitles". */
	static String getExportBaseName() {
		if (AppContext.getInstance().getMedia() != null) {
			return FilenameUtils.getBaseName(AppContext.getInstance().getMedia().getFile().getName());
		}
		String label = AppContext.getInstance().getLabel();
		return (label == null || label.isEmpty()) ? ButtonStrings.encoreDefaultName : label;
	}

	static HttpClient getHttpClient() {
		return client;
	}
}
