package util;

import com.google.gson.JsonObject;

/**
 * A background job that carries its parameters as JSON (mid, afile, skipaf, lan, server/domain,
 * eid, wait, _pgid_).
 */
public abstract class TaskBase extends Thread {

	private JsonObject params;

	public JsonObject getParams() {
		return params;
	}

	public void setParams(JsonObject params) {
		this.params = params;
	}
}
