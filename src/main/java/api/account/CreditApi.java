/*
 * Calls the user-center endpoints for the logged-in user: credit, attendance, check-in, the
 * privilege list and credit deduction. It also builds browser links into the user center. Each
 * request goes through createPost, which adds the signed fields plus user_id and two derived
 * tokens whenever a session user exists. Replies update the SessionManager user or
 * PrivilegeRegistry. The reply mapping matches AuthApi's, except that four of the five request
 * methods turn a nonzero status into OTHER; only deductCredit records a FAIL message.
 */
package api.account;

import ui.Toast;
import config.AppStrings;
import res.UiText;
import util.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class CreditApi extends ApiBase {

	private static String lastError;

	/**
	 * Without a session user, the body carries only the caller's params, not even the signed
	 * fields. token_a is the MD5 hex of the user id plus one app string, and token_u is the SHA-1
	 * hex of the user id, "v2" and another. Unlike in AuthApi, params may be null.
	 */
	private static HttpPost createPost(final String path, final List params) {
		final HttpPost post = new HttpPost(AppStrings.get("na.dm").concat(path));

		final List combined = new ArrayList<NameValuePair>();
		if (SessionManager.getInstance().getUser() != null) {
			final String tokA = DigestUtils.md5Hex(SessionManager.getInstance().getUser()
					.getUserId() + AppStrings.get("na.ht"));
			final String tokU = DigestUtils.sha1Hex(SessionManager.getInstance().getUser()
					.getUserId() + "v2" + AppStrings.get("na.ur"));

			combined.addAll(signedParams(658194));
			combined.add(new BasicNameValuePair("user_id", SessionManager.getInstance()
					.getUser().getUserId()));
			combined.add(new BasicNameValuePair("token_a", tokA));
			combined.add(new BasicNameValuePair("token_u", tokU));
		}

		if (params != null && !params.isEmpty()) {
			combined.addAll(params);
		}

		try {
			post.setEntity(new UrlEncodedFormEntity(combined, "UTF-8"));
			post.addHeader("client-lang", UiText.language);
		} catch (final UnsupportedEncodingException e) {
		}

		return post;
	}

	/**
	 * Opens the user-center page in a browser, so a session user must exist. The link carries uid,
	 * a ta token (MD5 of the id plus "na.ct"), a tr token built like token_u, to=1, the user's
	 * timestamp and the language.
	 */
	static void openUserCenter() {
		final StringBuilder link = new StringBuilder(AppStrings.get("na.ddm"));

		link.append("home/user/login_client.html?uid=");
		link.append(SessionManager.getInstance().getUser().getUserId());
		link.append("&ta=").append(
				DigestUtils.md5Hex(SessionManager.getInstance().getUser().getUserId()
						+ AppStrings.get("na.ct")));
		link.append("&tr=").append(
				DigestUtils.sha1Hex(SessionManager.getInstance().getUser().getUserId()
						+ "v2" + AppStrings.get("na.ur")));
		link.append("&to=1");
		link.append("&ts=").append(SessionManager.getInstance().getUser().getTimestamp());
		link.append("&client-lang=").append(UiText.language);

		AppUtils.openUrl(link.toString());
	}

	/**
	 * Builds the same link as openUserCenter, except with to=11.
	 */
	static void openUserCenterWithTarget() {
		final StringBuilder link = new StringBuilder(AppStrings.get("na.ddm"));

		link.append("home/user/login_client.html?uid=");
		link.append(SessionManager.getInstance().getUser().getUserId());
		link.append("&ta=").append(
				DigestUtils.md5Hex(SessionManager.getInstance().getUser().getUserId()
						+ AppStrings.get("na.ct")));
		link.append("&tr=").append(
				DigestUtils.sha1Hex(SessionManager.getInstance().getUser().getUserId()
						+ "v2" + AppStrings.get("na.ur")));
		link.append("&to=11");
		link.append("&ts=").append(SessionManager.getInstance().getUser().getTimestamp());
		link.append("&client-lang=").append(UiText.language);

		AppUtils.openUrl(link.toString());
	}

	// Fetch credit
	static ApiResult fetchCredit() {
		try {
			final HttpResponse resp = ExportUtils.getHttpClient().execute(
					createPost("api/v3/ucenter/get_credit", null));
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

			// A nonzero status or missing data gives OTHER rather than FAIL, and lastError is left
			// unchanged.
			if (!e.has("status") || e.get("status").getAsInt() != 0 || !e.has("data")) {
				return ApiResult.OTHER;
			}

			final JsonObject data = e.get("data").getAsJsonObject();

			final int totalCredit = data.get("total_credit").getAsInt();
			// Stores total_credit on the session user; if the field is absent, the lookup throws
			// and the call ends in NETERR.
			SessionManager.getInstance().getUser().setCredit(totalCredit);

			return ApiResult.OK;
		} catch (final Exception e) {
			return ApiResult.NETERR;
		}
	}

	// Fetch attendance info
	static ApiResult fetchAttendanceInfo() {
		try {
			final HttpResponse resp = ExportUtils.getHttpClient().execute(
					createPost("api/v3/ucenter/attendance_info", null));
			final String rv = EntityUtils.toString(resp.getEntity());

			if (!rv.startsWith("{") || !rv.endsWith("}")) {
				return ApiResult.SERVER;
			}

			final JsonParser p = new JsonParser();
			final JsonObject e = p.parse(rv).getAsJsonObject();

			if (!e.has("status") || e.get("status").getAsInt() != 0 || !e.has("data")) {
				return ApiResult.OTHER;
			}

			final JsonObject data = e.get("data").getAsJsonObject();

			// An is_attendance of 1 means checked in; any other number means not checked in.
			final boolean checkedIn = (data.get("is_attendance").getAsInt() == 1);
			SessionManager.getInstance().getUser().setCheckedIn(checkedIn);

			// A JSON null total_credit keeps the previous attendance credit, while an absent field
			// throws and becomes NETERR.
			if (!data.get("total_credit").isJsonNull()) {
				final int totalCredit = data.get("total_credit").getAsInt();
				SessionManager.getInstance().getUser().setAttendanceCredit(totalCredit);
			}

			return ApiResult.OK;
		} catch (final Exception e) {
			return ApiResult.NETERR;
		}
	}

	// Check in
	static ApiResult checkIn() {
		try {
			final HttpResponse resp = ExportUtils.getHttpClient().execute(
					createPost("api/v3/ucenter/attendance", null));
			final String rv = EntityUtils.toString(resp.getEntity());

			if (!rv.startsWith("{") || !rv.endsWith("}")) {
				return ApiResult.SERVER;
			}

			final JsonParser p = new JsonParser();
			final JsonObject e = p.parse(rv).getAsJsonObject();

			if (!e.has("status") || e.get("status").getAsInt() != 0) {
				return ApiResult.OTHER;
			}

			// Marks the session user as checked in locally once the server accepts, without
			// fetching attendance again.
			SessionManager.getInstance().getUser().setCheckedIn(true);

			return ApiResult.OK;
		} catch (final Exception e) {
			return ApiResult.NETERR;
		}
	}

	// Privileges
	static ApiResult fetchPrivileges() {
		try {
			final HttpResponse resp = ExportUtils.getHttpClient().execute(
					createPost("api/v3/ucenter/privilege_list", null));
			final String rv = EntityUtils.toString(resp.getEntity());

			if (!rv.startsWith("{") || !rv.endsWith("}")) {
				return ApiResult.SERVER;
			}

			final JsonParser p = new JsonParser();
			final JsonObject e = p.parse(rv).getAsJsonObject();

			if (!e.has("status") || e.get("status").getAsInt() != 0) {
				return ApiResult.OTHER;
			}

			// A reply with no data array means the user owns nothing, and refresh(null) clears
			// every owned flag.
			if (e.has("data")) {
				PrivilegeRegistry.getInstance().refresh(e.get("data").getAsJsonArray());
			} else {
				PrivilegeRegistry.getInstance().refresh(null);
			}

			return ApiResult.OK;
		} catch (final Exception e) {
			return ApiResult.NETERR;
		}
	}

	// Deduction, only for privileges
	static ApiResult deductCredit(final int credit, final String privilege) {
		// Only privilege ids "1" to "4" are sent; any other value returns OTHER without making a
		// request.
		if (!privilege.matches("[1234]")) {
			return ApiResult.OTHER;
		}

		try {
			final List params = new ArrayList<NameValuePair>();
			// credit_id is always sent as 0.
			params.add(new BasicNameValuePair("credit_id", "0"));
			params.add(new BasicNameValuePair("privilege_id", privilege));

			final HttpResponse resp = ExportUtils.getHttpClient().execute(
					createPost("api/v3/ucenter/deduct_credit", params));
			final String rv = EntityUtils.toString(resp.getEntity());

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

	static String getLastError() {
		return lastError;
	}
}
