/*
 * Part of the server stand-in (stubs/server): the real servers cannot be had here.
 */
package standin;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * /cfg/: base (the service hosts, all this stand-in), service/&lt;name&gt; and about, as JSON with
 * status 0 (any other status is a refusal).
 */
final class ConfigCentre implements HttpHandler {

	/** The services this stand-in answers. */
	static final String[] SERVICES = {"align", "asr"};

	@Override
	public void handle(final HttpExchange ex) throws IOException {
		String path = Requests.subPath(ex);
		String base = Requests.quote(Requests.base(ex));
		if (path.equals("base")) {
			// bku: whether the server keeps backups; the stand-in keeps none.
			Requests.json(ex, "{\"status\":0,\"dm\":" + base + ",\"ddm\":" + base + ",\"sdm\":" + base + ",\"bku\":false}");
		} else if (path.startsWith("service/") && known(path.substring(8))) {
			Requests.json(ex, "{\"status\":0,\"name\":" + Requests.quote(path.substring(8)) + ",\"dm\":" + base + "}");
		} else if (path.startsWith("service/")) {
			Requests.json(ex, "{\"status\":404,\"msg\":" + Requests.quote("no service " + path.substring(8)) + "}");
		} else if (path.equals("about")) {
			String lang = ex.getRequestHeaders().getFirst("client-lang");
			Requests.json(ex, "{\"status\":0,\"server\":\"stand-in\",\"base\":" + base + ",\"services\":[\""
					+ String.join("\",\"", SERVICES) + "\"],\"client-lang\":" + Requests.quote(String.valueOf(lang)) + "}");
		} else {
			Requests.json(ex, "{\"status\":404,\"msg\":" + Requests.quote("no such path: " + path) + "}");
		}
	}

	private static boolean known(final String name) {
		for (String s : SERVICES) {
			if (s.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
