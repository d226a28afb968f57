package api.account;

import lang.ButtonStrings;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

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
		add(menu, ButtonStrings.smsRegisterItem, "smsRegister", listener);
		add(menu, ButtonStrings.smsLoginItem, "smsLogin", listener);
		add(menu, ButtonStrings.registerEmailItem, "registerEmail", listener);
		add(menu, ButtonStrings.registerMobileItem, "registerMobile", listener);
		add(menu, ButtonStrings.loginItem, "login", listener);
		menu.addSeparator();
		add(menu, ButtonStrings.creditItem, "credit", listener);
		add(menu, ButtonStrings.checkInStatusItem, "checkInStatus", listener);
		add(menu, ButtonStrings.checkInItem, "checkIn", listener);
		add(menu, ButtonStrings.privilegesItem, "privileges", listener);
		add(menu, ButtonStrings.deductCreditItem, "deductCredit", listener);
		add(menu, ButtonStrings.userCenterItem, "userCenter", listener);
		menu.addSeparator();
		add(menu, ButtonStrings.encoreExportItem, "encoreExport", listener);
		return menu;
	}

	private static void add(final JMenu menu, final String text, final String command, final AccountMenuListener listener) {
		final JMenuItem item = new JMenuItem(text);
		item.setActionCommand(command);
		item.addActionListener(listener);
		menu.add(item);
	}
}
