/*
 * Sends the account requests (mobile code, login and registration) as signed form POSTs and maps
 * each reply to an ApiResult. Each method builds its own fields and lets createPost merge them
 * with signedParams. A body not wrapped in braces becomes SERVER, a missing status becomes OTHER,
 * and a nonzero status becomes FAIL, with the server's msg kept for getLastError. Any exception,
 * including a JSON parse error, becomes NETERR.
 */
package api.account;

import ui.Toast;
import config.AppStrings;
import res.UiText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class AuthApi extends ApiBase {

	/**
	 * Message from the latest FAIL reply in this class; it stays until the next FAIL replaces it.
	 */
	private static String lastError;

	/**
	 * The URL is the configured base string plus path, and the caller's fields follow the signed
	 * fields. UTF-8 is a charset every JVM must support, so the catch does not fire in practice.
	 */
	private static HttpPost createPost(final String path, final List params) {
		final HttpPost post = new HttpPost(AppStrings.get("na.dm").concat(path));

		final List combined = signedParams(658194);
		if (!params.isEmpty()) {
			combined.addAll(params);
		}

		try {
			post.setEntity(new UrlEncodedFormEntity(combined, "UTF-8"));
			post.addHeader("client-lang", UiText.language);
		} catch (final UnsupportedEncodingException e) {
		}

		return post;
	}

	static ApiResult requestMobileCode(final String mobile, final CodePurpose purpose) {
		try {
			final List list = new ArrayList<NameValuePair>();
			// Only REG adds type=1; LOGIN sends the mobile number alone.
			switch (purpose) {
				case REG:
					list.add(new BasicNameValuePair("type", "1"));
					break;
			}
			list.add(new BasicNameValuePair("mobile", mobile));

			final HttpResponse resp = ExportUtils.getHttpClient().execute(
					createPost("api/v3/user/get_mobile_code", list));
			final String rv = EntityUtils.toString(resp.getEntity());

			// A quick shape check before parsing, so a non-JSON body such as an error page is
			// reported as SERVER rather than failing in the parser.
			if (!rv.startsWith("{") || !rv.endsWith("}")) {
				return ApiResult.SERVER;
			}

			final JsonParser p = new JsonParser();
			final JsonObject e = p.parse(rv).getAsJsonObject();

			if (!e.has("status")) {
				return ApiResult.OTHER;
			} else if (e.get("status").getAsInt() != 0) {
				lastError = e.get("msg").getAsString();
				return ApiResult.FAIL;
			}

			return ApiResult.OK;
		} catch (final Exception e) {
			return ApiResult.NETERR;
		}
	}

	// Login
	static ApiResult login(final LoginRequest loginData) {
		try {
			final List params = new ArrayList<NameValuePair>();

			// Login always uses login_type 2 with a username and password. loginData must be an
			// AccountLogin, because its fields are read through a cast.
			final String loginType = "2";

			params.add(new BasicNameValuePair("login_type", loginType));
			params.add(new BasicNameValuePair("username", ((AccountLogin) loginData)
					.getUsername()));
			params.add(new BasicNameValuePair("password", ((AccountLogin) loginData)
					.getPassword()));

			final HttpResponse resp = ExportUtils.getHttpClient().execute(
					createPost("api/v3/user/login", params));
			final String rv = EntityUtils.toString(resp.getEntity());

			if (!rv.startsWith("{") || !rv.endsWith("}")) {
				return ApiResult.SERVER;
			}

			final JsonParser p = new JsonParser();
			final JsonObject e = p.parse(rv).getAsJsonObject();

			// A showmsg object under data is shown as a toast before the status is checked, so it
			// appears on failed replies too.
			if (e.has("data") && e.get("data").getAsJsonObject().has("showmsg")) {
				Toast.show(e.get("data").getAsJsonObject().get("showmsg")
						.getAsJsonObject());
			}

			if (!e.has("status")) {
				return ApiResult.OTHER;
			} else if (e.get("status").getAsInt() != 0) {
				lastError = e.get("msg").getAsString();
				return ApiResult.FAIL;
			}

			// Credentials are stored only after a zero status, and a false return from saveLogin
			// does not change the OK result.
			loginData.saveLogin();

			// Store the logged-in user's profile
			final JsonObject data = e.get("data").getAsJsonObject();
			// The reply's data object becomes the session user, which CreditApi needs to build its
			// user fields and tokens.
			SessionManager.getInstance().setUser(new UserProfile(data));

			return ApiResult.OK;
		} catch (final Exception e) {
			return ApiResult.NETERR;
		}
	}

	// Sign up
	static ApiResult register(final RegisterRequest regData) {
		try {
			HttpResponse resp = null;
			final List params = new ArrayList<NameValuePair>();

			// Email sign-up sends register_type 2. Mobile sign-up sends type 1 together with the
			// code obtained through requestMobileCode.
			if (regData instanceof EmailRegisterRequest) {
				final String registerType = "2";
				params.add(new BasicNameValuePair("register_type", registerType));

				params.add(new BasicNameValuePair("email", ((EmailRegisterRequest) regData)
						.getEmail()));
				params.add(new BasicNameValuePair("password",
						((EmailRegisterRequest) regData).getPassword()));

				resp = ExportUtils.getHttpClient().execute(
						createPost("api/v3/user/email_register", params));
			} else if (regData instanceof MobileRegisterRequest) {
				final String registerType = "1";
				params.add(new BasicNameValuePair("register_type", registerType));

				params.add(new BasicNameValuePair("mobile", ((MobileRegisterRequest) regData)
						.getMobile()));
				params.add(new BasicNameValuePair("mobile_code",
						((MobileRegisterRequest) regData).getMobileCode()));
				params.add(new BasicNameValuePair("password",
						((MobileRegisterRequest) regData).getPassword()));

				resp = ExportUtils.getHttpClient().execute(
						createPost("api/v3/user/mobile_register", params));
			}

			final String rv = EntityUtils.toString(resp.getEntity());

			if (!rv.startsWith("{") || !rv.endsWith("}")) {
				return ApiResult.SERVER;
			}

			final JsonParser p = new JsonParser();
			final JsonObject e = p.parse(rv).getAsJsonObject();

			if (e.has("data") && e.get("data").getAsJsonObject().has("showmsg")) {
				Toast.show(e.get("data").getAsJsonObject().get("showmsg")
						.getAsJsonObject());
			}

			if (!e.has("status")) {
				return ApiResult.OTHER;
			} else if (e.get("status").getAsInt() != 0) {
				lastError = e.get("msg").getAsString();
				return ApiResult.FAIL;
			}

			return ApiResult.OK;
		} catch (final Exception e) {
			return ApiResult.NETERR;
		}
	}

	static String getLastError() {
		return lastError;
	}
}
