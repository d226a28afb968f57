/*
 * Each menu command gathers its inputs through chained input dialogs, passes them to AuthApi or
 * CreditApi, and turns the returned ApiResult into a message through authResult or creditResult.
 * On OK, some jobs append fields read from the session's user, so those reads assume a user is set
 * once the call succeeds. Every dialog is parented to the menu passed to the constructor.
 */
package api.account;

import lang.ButtonStrings;
import org.daltanix.main.AppContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * The Account menu's jobs, switched on the item's action command: each asks for what its call
 * needs and shows the result.
 */
final class AccountMenuListener implements ActionListener {
	/** The Account menu; its window owns the dialogs. */
	private JMenu owner;

	AccountMenuListener(final JMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		String[] in;
		ApiResult r;
		// A command with no case falls to default and does nothing.
		switch (e.getActionCommand()) {
		case "smsRegister":
		// Both SMS items share one prompt; only the code purpose differs, REG for smsRegister and
		// LOGIN for smsLogin.
		case "smsLogin":
			in = ask(ButtonStrings.mobilePrompt);
			if (in != null) {
				show(authResult(AuthApi.requestMobileCode(in[0],
						"smsRegister".equals(e.getActionCommand()) ? CodePurpose.REG : CodePurpose.LOGIN)));
			}
			break;
		case "registerEmail":
			in = ask(ButtonStrings.emailPrompt, ButtonStrings.passwordPrompt);
			if (in != null) {
				show(authResult(AuthApi.register(new EmailRegisterRequest(in[0], in[1]))));
			}
			break;
		case "registerMobile":
			in = ask(ButtonStrings.mobilePrompt, ButtonStrings.mobileCodePrompt, ButtonStrings.passwordPrompt);
			if (in != null) {
				show(authResult(AuthApi.register(new MobileRegisterRequest(in[0], in[1], in[2]))));
			}
			break;
		case "login":
			// A remembered login fills the dialog.
			final AccountLogin saved = AccountLogin.remembered();
			in = askFilled(saved == null ? new String[2] : new String[] {saved.getUsername(), saved.getPassword()},
					ButtonStrings.usernamePrompt, ButtonStrings.passwordPrompt);
			if (in != null) {
				final boolean remember = JOptionPane.showConfirmDialog(this.owner, ButtonStrings.rememberLoginPrompt, ButtonStrings.accountMenu,
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				// The single yes/no answer feeds both boolean arguments, so declining clears both.
				show(authResult(AuthApi.login(new AccountLogin(in[0], in[1], remember, remember))));
			}
			break;
		case "credit":
			r = CreditApi.fetchCredit();
			// The credit line is added only on OK; any other result shows just the status line.
			show(creditResult(r) + (r == ApiResult.OK ? "\n" + ButtonStrings.creditLabel + SessionManager.getInstance().getUser().getCredit() : ""));
			break;
		case "checkInStatus":
			r = CreditApi.fetchAttendanceInfo();
			show(creditResult(r) + (r == ApiResult.OK ? "\n" + ButtonStrings.checkedInLabel + SessionManager.getInstance().getUser().isCheckedIn()
					+ "\n" + ButtonStrings.attendanceCreditLabel + SessionManager.getInstance().getUser().getAttendanceCredit() : ""));
			break;
		case "checkIn":
			show(creditResult(CreditApi.checkIn()));
			break;
		case "privileges":
			r = CreditApi.fetchPrivileges();
			final StringBuilder list = new StringBuilder(creditResult(r));
			// The loop condition stops at once when the fetch did not return OK, so a failure
			// lists nothing; on OK, the keys "1" to "4" are looked up as strings.
			for (int i = 1; r == ApiResult.OK && i <= 4; i++) {
				final Privilege p = (Privilege) PrivilegeRegistry.getInstance().getPrivileges().get("" + i);
				list.append('\n').append(i).append(' ').append(p.getTitle()).append(": ")
						.append(p.isOwned() ? ButtonStrings.ownedText : ButtonStrings.notOwnedText);
			}
			show(list.toString());
			break;
		case "deductCredit":
			in = ask(ButtonStrings.privilegePrompt);
			if (in != null) {
				// The typed text is passed as the second argument, with 0 as the first.
				show(creditResult(CreditApi.deductCredit(0, in[0])));
			}
			break;
		case "userCenter":
			if (SessionManager.getInstance().getUser() == null) {
				show(ButtonStrings.loginFirstMessage);
			} else {
				CreditApi.openUserCenter();
			}
			break;
		case "encoreExport":
			// NTSC media (29.97, 30 or 59.94 fps) gets 29.97 drop-frame timecodes, any other 25 fps.
			final float fps = AppContext.getInstance().getMedia() == null ? 25 : AppContext.getInstance().getMedia().getFrameRate();
			// The second argument is true for any rate other than the three listed; for example,
			// 23.976 or the 25 used when no media is loaded gives true, and 30 gives false.
			ApiBase.buildSubtitleText(JOptionPane.showConfirmDialog(this.owner, ButtonStrings.numberLinesPrompt, ButtonStrings.accountMenu,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION, fps != 29.97f && fps != 30f && fps != 59.94f);
			final String path = ApiBase.exportSubtitleFile();
			// A null path means no file was written.
			show(path == null ? ButtonStrings.nothingExported : ButtonStrings.encoreSavedPrefix + path);
			break;
		default:
			break;
		}
	}

	/** Asks for each value in turn; null when one is cancelled. */
	private String[] ask(final String... prompts) {
		return askFilled(new String[prompts.length], prompts);
	}

	/** As ask, each field showing its initial value. */
	private String[] askFilled(final String[] initial, final String... prompts) {
		final String[] values = new String[prompts.length];
		for (int i = 0; i < prompts.length; i++) {
			// showInputDialog returns null on cancel, so the first cancel discards any earlier
			// answers; initial must be at least as long as prompts.
			values[i] = JOptionPane.showInputDialog(this.owner, prompts[i], initial[i]);
			if (values[i] == null) {
				return null;
			}
		}
		return values;
	}

	private static String authResult(final ApiResult r) {
		// The last error is appended only on FAIL, so OK and other results show the status alone.
		return ButtonStrings.accountResult + r + (r == ApiResult.FAIL ? "\n" + AuthApi.getLastError() : "");
	}

	private static String creditResult(final ApiResult r) {
		return ButtonStrings.accountResult + r + (r == ApiResult.FAIL ? "\n" + CreditApi.getLastError() : "");
	}

	private void show(final String message) {
		JOptionPane.showMessageDialog(this.owner, message);
	}
}
