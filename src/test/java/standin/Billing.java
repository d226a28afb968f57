package standin;

/** Test only: makes an account of the account stand-in paid, which nothing in the stand-in does. */
public final class Billing {

	private Billing() {
	}

	/** The user has paid and holds this credit. */
	public static void setPaid(String name, int credit) {
		synchronized (AccountService.class) {
			AccountService.byName.get(name).paid = true;
			AccountService.byName.get(name).credit = credit;
		}
	}
}
