package timeline;

import app.export.TimeSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's edit history: earlier states of the timeline. Nothing records into it yet.
 */
public final class SessionHistory {

	private static final SessionHistory instance = new SessionHistory();

	private final List<List<TimeSpan>> states = new ArrayList<>();

	private SessionHistory() {
	}

	public static SessionHistory getInstance() {
		return instance;
	}

	public final void clear() {
		this.states.clear();
	}
}
