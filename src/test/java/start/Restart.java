package start;

import api.account.SessionManager;
import lang.ButtonStrings;
import support.Ui;

/** The program started again in a JVM of its own (AccountTest): prints what Account > Credit balance shows. */
final class Restart {

	static final String SHOWN = "shown: ";

	public static void main(String[] args) {
		try {
			App.start();
			Ui.until(() -> SessionManager.getInstance().getUser() != null, 30000, "login at start");
			System.out.println(SHOWN + AccountTest.run(ButtonStrings.creditItem).replace('\n', '|'));
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		}
		System.exit(0);
	}
}
