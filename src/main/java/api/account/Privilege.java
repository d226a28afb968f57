/*
 * Holds one privilege's display text, numeric limit and enabled and owned flags. PrivilegeRegistry
 * sets them, and its refresh updates the owned flag.
 */
package api.account;

final class Privilege {

	private int id;
	private String title;
	private String description;
	/**
	 * Stays 1000 when the registry sets no limit, as for privileges 3 and 4.
	 */
	private int limit = 1000;
	private boolean checked = false;
	private boolean owned = false;
	private boolean enabled = false;

	/**
	 * Construct this object
	 * 
	 * @param privId
	 *            1-4
	 */
	public Privilege(final int privId) {
		id = privId;
	}

	public final int getId() {
		return id;
	}

	public final String getDescription() {
		return description;
	}

	protected final void setDescription(final String desc) {
		description = desc;
	}

	public final int getLimit() {
		return limit;
	}

	protected final void setLimit(final int sec) {
		limit = sec;
	}

	public final String getTitle() {
		return title;
	}

	protected final void setTitle(final String ti) {
		title = ti;
	}

	public final boolean isOwned() {
		return owned;
	}

	protected final void setOwned(final boolean val) {
		owned = val;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	protected final void setEnabled(final boolean val) {
		enabled = val;
	}
}
