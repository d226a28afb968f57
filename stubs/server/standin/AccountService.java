/*
 * Part of the server stand-in (stubs/server): stands in for the account API, which cannot be had here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The account API: the form posts to api/v3/user/* (SMS code, sign-up by e-mail or mobile, log-in) and api/v3/ucenter/* (credit, check-in, privileges,
 * deducting credit) and the user-centre page home/user/login_client.html. Replies are
 * {status, msg, data} (status 0 = success) computed from the users registered and what they did,
 * kept in memory. No SMS is sent: the code for a mobile is logged and kept for tests
 * ({@link #sentCode}). Billing is off: every user is unpaid (credit 0, no privilege owned,
 * deducting refused); nothing here sets a user paid, only test code can. Signatures are not checked.
 */
public final class AccountService {

	/** Credit one privilege costs for a paid user. */
	static final int PRIVILEGE_COST = 10;

	static final Map<String, User> byName = new HashMap<>();
	private static final Map<String, User> byId = new HashMap<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final SecureRandom random = new SecureRandom();

	/** One account. */
	static final class User {
		final String id;
		final String name;
		final String password;
		boolean paid;
		int credit;
		int checkIns;
		LocalDate lastCheckIn;
		final TreeSet<String> privileges = new TreeSet<>();

		User(String id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	private AccountService() {
	}

	static void register(HttpServer server) {
		server.createContext("/api/v3/user/", new Handler("user"));
		server.createContext("/api/v3/ucenter/", new Handler("ucenter"));
		server.createContext("/home/user/login_client.html", new Handler("page"));
	}

	/** Serves one context: api/v3/user/, api/v3/ucenter/ or the user-centre page. */
	static final class Handler implements HttpHandler {
		private final String context;

		Handler(String context) {
			this.context = context;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			switch (this.context) {
			case "user":
				user(ex);
				break;
			case "ucenter":
				ucenter(ex);
				break;
			default:
				page(ex);
				break;
			}
		}
	}

	/** The last code "sent" to the mobile number, null if none. */
	public static synchronized String sentCode(String mobile) {
		return codes.get(mobile);
	}

	private static synchronized void user(HttpExchange ex) throws IOException {
		Map<String, String> f = Requests.form(ex);
		String job = Requests.subPath(ex);
		String mobile = f.getOrDefault("mobile", "");
		switch (job) {
		case "get_mobile_code":
			if (!mobile.matches("\\+?[0-9]{5,15}")) {
				reply(ex, 1, "Invalid mobile number", null);
			} else if ("1".equals(f.get("type")) == byName.containsKey(mobile)) {
				reply(ex, 2, byName.containsKey(mobile) ? "This mobile number is already registered" : "This mobile number is not registered", null);
			} else {
				codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
				System.out.println("standin account: SMS code " + codes.get(mobile) + " for " + mobile);
				reply(ex, 0, "Code sent to " + mobile, null);
			}
			break;
		case "email_register":
			create(ex, f.getOrDefault("email", ""), f, f.getOrDefault("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Invalid e-mail address");
			break;
		case "mobile_register":
			boolean codeOk = codes.containsKey(mobile) && codes.get(mobile).equals(f.get("mobile_code"));
			if (create(ex, mobile, f, codeOk, "Wrong or expired code")) {
				codes.remove(mobile);
			}
			break;
		case "login":
			User u = byName.get(f.getOrDefault("username", ""));
			if (u == null || !u.password.equals(f.get("password"))) {
				reply(ex, 3, "Wrong user name or password", null);
			} else {
				reply(ex, 0, "Logged in", "{\"user_id\":\"" + u.id + "\",\"username\":" + Requests.quote(u.name) + ",\"timestamp\":\""
						+ System.currentTimeMillis() / 1000 + "\"}");
			}
			break;
		default:
			reply(ex, 404, "Unknown request " + job, null);
		}
	}

	/** Registers the user name unless the check failed, the name is taken or the password empty. */
	private static boolean create(HttpExchange ex, String name, Map<String, String> f, boolean valid, String invalid) throws IOException {
		String password = f.getOrDefault("password", "");
		if (!valid || password.length() < 6) {
			reply(ex, 1, valid ? "The password needs at least 6 characters" : invalid, null);
			return false;
		}
		if (byName.containsKey(name)) {
			reply(ex, 2, name + " is already registered", null);
			return false;
		}
		User u = new User(String.valueOf(1001 + byId.size()), name, password);
		byName.put(name, u);
		byId.put(u.id, u);
		reply(ex, 0, "Registered", "{\"user_id\":\"" + u.id + "\",\"showmsg\":{\"msg\":" + Requests.quote("Welcome, " + name) + "}}");
		return true;
	}

	private static synchronized void ucenter(HttpExchange ex) throws IOException {
		Map<String, String> f = Requests.form(ex);
		String job = Requests.subPath(ex);
		User u = byId.get(f.getOrDefault("user_id", ""));
		if (u == null) {
			reply(ex, 401, "Not logged in", null);
			return;
		}
		boolean today = LocalDate.now().equals(u.lastCheckIn);
		switch (job) {
		case "get_credit":
			reply(ex, 0, "", "{\"total_credit\":" + u.credit + "}");
			break;
		case "attendance_info":
			reply(ex, 0, "", "{\"is_attendance\":" + (today ? 1 : 0) + ",\"total_credit\":" + (u.checkIns == 0 ? "null" : u.checkIns) + "}");
			break;
		case "attendance":
			if (today) {
				reply(ex, 5, "Already checked in today", null);
			} else {
				u.lastCheckIn = LocalDate.now();
				u.checkIns++;
				reply(ex, 0, "Checked in", null);
			}
			break;
		case "privilege_list":
			StringBuilder list = new StringBuilder("[");
			for (String p : u.privileges) {
				list.append(list.length() > 1 ? "," : "").append("{\"privilege_id\":\"").append(p).append("\",\"user_id\":\"").append(u.id).append("\"}");
			}
			reply(ex, 0, "", list.append(']').toString());
			break;
		case "deduct_credit":
			String p = f.getOrDefault("privilege_id", "");
			if (!p.matches("[1-4]")) {
				reply(ex, 6, "Unknown privilege " + p, null);
			} else if (!u.paid) {
				reply(ex, 7, "Payment required: this account has no paid credit", null);
			} else if (u.credit < PRIVILEGE_COST) {
				reply(ex, 8, "Not enough credit: " + u.credit, null);
			} else {
				u.credit -= PRIVILEGE_COST;
				u.privileges.add(p);
				reply(ex, 0, "Deducted " + PRIVILEGE_COST, "{\"total_credit\":" + u.credit + "}");
			}
			break;
		default:
			reply(ex, 404, "Unknown request " + job, null);
		}
	}

	/** The user-centre page of the uid in the query. */
	private static synchronized void page(HttpExchange ex) throws IOException {
		Map<String, String> q = Requests.query(ex);
		User u = byId.get(q.getOrDefault("uid", ""));
		String html = u == null ? "<html><body>Unknown user</body></html>"
				: "<html><body><h1>" + u.name.replace("<", "&lt;") + "</h1><p>Credit: " + u.credit + "</p><p>Check-ins: " + u.checkIns
						+ "</p><p>Privileges: " + u.privileges + "</p><p>Section: " + q.get("to") + "</p></body></html>";
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		Requests.reply(ex, u == null ? 404 : 200, html);
	}

	/** Sends {status, msg, data}; no trailing newline, as the client wants the body to end with "}". */
	private static void reply(HttpExchange ex, int status, String msg, String data) throws IOException {
		Requests.json(ex, "{\"status\":" + status + ",\"msg\":" + Requests.quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}");
	}
}
