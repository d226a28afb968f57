package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.daltanix.main.DaltaNix;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import api.account.SessionManager;
import config.AppStrings;
import lang.ButtonStrings;
import log.LogBuffer;
import res.UiText;
import settings.Settings;
import standin.AccountService;
import standin.Billing;
import standin.StandIn;
import support.Ui;
import timeline.TimelineManager;

/** The Account menu against the account part of the server stand-in. */
class AccountTest {

	@TempDir
	static File dir;
	static String base;

	@BeforeAll
	static void startProgram() throws Exception {
		base = "http://127.0.0.1:" + StandIn.start(0).getAddress().getPort() + "/";
		// The program's start reads the account API's hosts (na.dm, na.ddm) from the config centre.
		System.setProperty("na.cfm", base + "cfg/");
		App.start();
		Ui.until(() -> base.equals(AppStrings.get("na.ddm")), 20000, "config loaded at start");
	}

	/**
	 * Clicks the item, answers its prompts (typed into an input, or the button of a question) and
	 * returns the message it shows last.
	 */
	private static String run(String item, String... answers) throws Exception {
		App.menu(item);
		for (String a : answers) {
			Window w = Ui.await(x -> Ui.find(x, JOptionPane.class, p -> true) != null, 20000);
			JTextField field = Ui.find(w, JTextField.class, f -> true);
			if (field != null) {
				SwingUtilities.invokeAndWait(() -> field.setText(a));
			}
			Ui.click(w, field != null ? ButtonStrings.okText : a);
		}
		return Ui.answer(ButtonStrings.okText, 20000);
	}

	private static String ok(String message) {
		return ButtonStrings.accountResult + "OK" + message;
	}

	private static String failed(String serverMessage) {
		return ButtonStrings.accountResult + "FAIL\n" + serverMessage;
	}

	/** Registers by e-mail and logs in, remembering the login. */
	private static void login(String email) throws Exception {
		assertEquals(ok(""), run(ButtonStrings.registerEmailItem, email, "secret1"));
		assertEquals(ok(""), run(ButtonStrings.loginItem, email, "secret1", ButtonStrings.yesText));
	}

	@Test
	void smsCodeIsRequestedForSignUpAndLogin() throws Exception {
		assertEquals(ok(""), run(ButtonStrings.smsRegisterItem, "13800000001"));
		assertTrue(AccountService.sentCode("13800000001").matches("[0-9]{6}"));
		// The login purpose asks for a number that is registered.
		assertEquals(failed("This mobile number is not registered"), run(ButtonStrings.smsLoginItem, "13800000001"));
	}

	@Test
	void signUpByEmailAndByMobileWithTheSentCode() throws Exception {
		assertEquals(ok(""), run(ButtonStrings.registerEmailItem, "ann@example.com", "secret1"));
		assertEquals(failed("ann@example.com is already registered"), run(ButtonStrings.registerEmailItem, "ann@example.com", "other12"));

		run(ButtonStrings.smsRegisterItem, "13800000002");
		assertEquals(failed("Wrong or expired code"), run(ButtonStrings.registerMobileItem, "13800000002", "000000x", "secret2"));
		assertEquals(ok(""), run(ButtonStrings.registerMobileItem, "13800000002", AccountService.sentCode("13800000002"), "secret2"));
		// Now registered, the number gets a login code.
		assertEquals(ok(""), run(ButtonStrings.smsLoginItem, "13800000002"));
		assertEquals(ok(""), run(ButtonStrings.loginItem, "13800000002", "secret2", ButtonStrings.noText));
	}

	@Test
	void loginIsRememberedAndAWrongPasswordGetsTheServersMessage() throws Exception {
		run(ButtonStrings.registerEmailItem, "bob@example.com", "secret1");
		assertEquals(failed("Wrong user name or password"), run(ButtonStrings.loginItem, "bob@example.com", "wrong12", ButtonStrings.yesText));
		assertEquals(ok(""), run(ButtonStrings.loginItem, "bob@example.com", "secret1", ButtonStrings.yesText));
		assertEquals("nap", Settings.prefs.get("ult.tp", null));
		assertEquals("bob@example.com", new String(Base64.getDecoder().decode(Settings.prefs.get("ult.un", "")), StandardCharsets.UTF_8));
		assertEquals("secret1", new String(Base64.getDecoder().decode(Settings.prefs.get("ult.up", "")), StandardCharsets.UTF_8));
		assertTrue(Settings.prefs.getBoolean("ult.at", false));
		assertNotNull(SessionManager.getInstance().getUser().getUserId());
	}

	@Test
	void creditAndDailyCheckIn() throws Exception {
		login("cid@example.com");
		String status = ok("\n" + ButtonStrings.checkedInLabel + "%s\n" + ButtonStrings.attendanceCreditLabel + "%d");
		assertEquals(ok("\n" + ButtonStrings.creditLabel + "0"), run(ButtonStrings.creditItem));
		assertEquals(String.format(status, false, 0), run(ButtonStrings.checkInStatusItem));
		assertEquals(ok(""), run(ButtonStrings.checkInItem));
		assertEquals(String.format(status, true, 1), run(ButtonStrings.checkInStatusItem));
		assertEquals(ButtonStrings.accountResult + "OTHER", run(ButtonStrings.checkInItem));
	}

	@Test
	void privilegesAreNotOwnedAndCreditIsNotDeductedWhileUnpaid() throws Exception {
		login("dee@example.com");
		String none = "\n1 Online alignment: %1$s\n2 Online transcription: %1$s\n3 Privilege 3: %1$s\n4 Privilege 4: %1$s";
		assertEquals(ok(String.format(none, ButtonStrings.notOwnedText)), run(ButtonStrings.privilegesItem));
		assertEquals(failed("Payment required: this account has no paid credit"), run(ButtonStrings.deductCreditItem, "1"));
		assertEquals(ButtonStrings.accountResult + "OTHER", run(ButtonStrings.deductCreditItem, "5"));

		// Once paid (only a test can do that), the owned flags come from the server's list.
		Billing.setPaid("dee@example.com", 10);
		assertEquals(ok(""), run(ButtonStrings.deductCreditItem, "2"));
		assertTrue(run(ButtonStrings.privilegesItem).contains("2 Online transcription: " + ButtonStrings.ownedText));
		assertEquals(failed("Not enough credit: 0"), run(ButtonStrings.deductCreditItem, "3"));
	}

	@Test
	void userCentreOpensTheUsersPage() throws Exception {
		login("eve@example.com");
		App.menu(ButtonStrings.userCenterItem);
		String prefix = base + "home/user/login_client.html?uid=" + SessionManager.getInstance().getUser().getUserId() + "&ta=";
		// No browser under Xvfb: the log tells the URL the program tried to open.
		Ui.until(() -> LogBuffer.getLog().contains(prefix), 20000, "user centre URL");
		String log = LogBuffer.getLog();
		String url = log.substring(log.indexOf(prefix)).split(": ")[0];
		assertTrue(url.endsWith("&to=1&ts=" + SessionManager.getInstance().getUser().getTimestamp() + "&client-lang=" + UiText.language), url);
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("eve@example.com"), page);
	}

	@Test
	void encoreTextExportWritesOneLinePerSubtitle() throws Exception {
		File srt = new File(dir, "a.srt");
		Files.writeString(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello\n\n2\n00:00:03,000 --> 00:00:04,500\nWorld\n");
		SwingUtilities.invokeAndWait(() -> DaltaNix.getInstance().openDroppedFiles(List.of(srt).iterator()));
		Ui.until(() -> TimelineManager.getInstance().getEntries().size() == 2, 20000, "srt imported");
		String saved = run(ButtonStrings.encoreExportItem, ButtonStrings.yesText);
		assertTrue(saved.startsWith(ButtonStrings.encoreSavedPrefix) && saved.endsWith(".encore.txt"), saved);
		assertEquals("1 00:00:01:00 00:00:02:00 Hello\r\n\r\n2 00:00:03:00 00:00:04:12 World\r\n\r\n",
				Files.readString(new File(saved.substring(ButtonStrings.encoreSavedPrefix.length())).toPath()));
	}
}
