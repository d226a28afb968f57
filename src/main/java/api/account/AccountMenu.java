package api.account;

import lang.ButtonStrings;

import javax.swing.JMenu;

import ui.MainFrame;

/**
 * The main window's Account menu: one item per account job.
 */
public final class AccountMenu {

	private AccountMenu() {
	}

	/**
	 * @return the menu, its items switched by one {@link AccountMenuListener}
	 */
	public static JMenu create() {
		final JMenu menu = new JMenu(ButtonStrings.accountMenu);
		final AccountMenuListener listener = new AccountMenuListener(menu);
		MainFrame.addItem(menu, ButtonStrings.smsRegisterItem, "smsRegister", listener);
		MainFrame.addItem(menu, ButtonStrings.smsLoginItem, "smsLogin", listener);
		MainFrame.addItem(menu, ButtonStrings.registerEmailItem, "registerEmail", listener);
		MainFrame.addItem(menu, ButtonStrings.registerMobileItem, "registerMobile", listener);
		MainFrame.addItem(menu, ButtonStrings.loginItem, "login", listener);
		menu.addSeparator();
		MainFrame.addItem(menu, ButtonStrings.creditItem, "credit", listener);
		MainFrame.addItem(menu, ButtonStrings.checkInStatusItem, "checkInStatus", listener);
		MainFrame.addItem(menu, ButtonStrings.checkInItem, "checkIn", listener);
		MainFrame.addItem(menu, ButtonStrings.privilegesItem, "privileges", listener);
		MainFrame.addItem(menu, ButtonStrings.deductCreditItem, "deductCredit", listener);
		MainFrame.addItem(menu, ButtonStrings.userCenterItem, "userCenter", listener);
		menu.addSeparator();
		MainFrame.addItem(menu, ButtonStrings.encoreExportItem, "encoreExport", listener);
		return menu;
	}

	/** Logs in with the remembered login when auto-login was chosen; run once the online config is loaded. */
	public static void autoLogin() {
		final AccountLogin login = AccountLogin.remembered();
		if ((login != null) && login.isAutoLogin()) {
			AuthApi.login(login);
		}
	}
}
