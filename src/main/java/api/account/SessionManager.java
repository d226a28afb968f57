package api.account;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Vector;

/**
 * The online session: the logged-in user and the server job state of the current media.
 */
public final class SessionManager {

	private static final SessionManager instance = new SessionManager();

	private UserProfile user;
	private boolean uploaded;
	private final List<JsonObject> tasks = new Vector<>();

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return instance;
	}

	public final UserProfile getUser() {
		return this.user;
	}

	public final void setUser(final UserProfile user) {
		this.user = user;
	}

	/** Forgets the job state of the media; the user stays logged in. */
	public final void clearSession() {
		this.uploaded = false;
		this.tasks.clear();
	}

	/** Whether the current media is on the server. */
	public final boolean isUploaded() {
		return this.uploaded;
	}

	public final void setUploaded(final boolean uploaded) {
		this.uploaded = uploaded;
	}

	/** A task record {tid, uid, type, lan, eid, time}. */
	public final void addTask(final JsonObject task) {
		this.tasks.add(task);
	}

	public final List<JsonObject> getTasks() {
		return this.tasks;
	}
}
