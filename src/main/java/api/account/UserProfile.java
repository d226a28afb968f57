/*
 * Reads the user id and an optional timestamp once from the login data, then holds credit,
 * check-in and attendance values that start at 0 or false until their setters run.
 */
package api.account;

import com.google.gson.JsonObject;

/**
 * The logged-in user, from the login reply's data.
 */
public final class UserProfile {

	private final String userId;
	private final String timestamp;
	private int credit;
	private boolean checkedIn;
	private int attendanceCredit;

	public UserProfile(final JsonObject data) {
		// Gson's get returns null for a missing member, so data without user_id throws here.
		this.userId = data.get("user_id").getAsString();
		// A reply without a timestamp leaves an empty string, not null.
		this.timestamp = data.has("timestamp") ? data.get("timestamp").getAsString() : "";
	}

	public final String getUserId() {
		return this.userId;
	}

	public final String getTimestamp() {
		return this.timestamp;
	}

	public final int getCredit() {
		return this.credit;
	}

	public final void setCredit(final int credit) {
		this.credit = credit;
	}

	public final boolean isCheckedIn() {
		return this.checkedIn;
	}

	public final void setCheckedIn(final boolean checkedIn) {
		this.checkedIn = checkedIn;
	}

	public final int getAttendanceCredit() {
		return this.attendanceCredit;
	}

	public final void setAttendanceCredit(final int attendanceCredit) {
		this.attendanceCredit = attendanceCredit;
	}
}
