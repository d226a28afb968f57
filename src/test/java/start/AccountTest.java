/*
 * Tests the Account menu against a local HTTP server started on a free port. The program's config
 * property points at that server before the program starts, and the start is confirmed once the
 * account host read from it matches. run() clicks a menu item, answers each prompt in order and
 * returns the last message; ok() and failed() build the expected message from the result prefix.
 * Accounts last across tests on the same server, so each test uses its own e-mail or number.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import api.account.SessionManager;
import config.AppStrings;
import lang.ButtonStrings;
import log.LogBuffer;
import res.UiText;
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
		// Port 0 lets the system pick a free port; the URL is built from the port actually bound.
		base = "http://127.0.0.1:" + StandIn.start(0).getAddress().getPort() + "/";
		// The program's start reads the account API's hosts (na.dm, na.ddm) from the config centre.
		System.setProperty("na.cfm", base + "cfg/");
		App.start();
		// The config is loaded once na.ddm holds this server's URL.
		Ui.until(() -> base.equals(AppStrings.get("na.ddm")), 20000, "config loaded at start");
	}

	/**
	 * Clicks the item, answers its prompts (typed into an input, or the button of a question) and
	 * returns the message it shows last.
	 */
	static String run(String item, String... answers) throws Exception {
		App.menu(item);
		for (String a : answers) {
			// Each answer waits for the next window that holds an option pane.
			Window w = Ui.await(x -> Ui.find(x, JOptionPane.class, p -> true) != null, 20000);
			JTextField field = Ui.find(w, JTextField.class, f -> true);
			// A prompt with a text field gets the answer typed and OK pressed; otherwise the
			// answer is the label of the button to press.
			if (field != null) {
				SwingUtilities.invokeAndWait(() -> field.setText(a));
			}
			Ui.click(w, field != null ? ButtonStrings.okText : a);
		}
		// The last message is closed with OK and its text returned.
		return Ui.answer(ButtonStrings.okText, 20000);
	}

	static String ok(String message) {
		// An empty message gives the prefix followed by OK alone.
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
		// A code for sign-up is sent to a number that is not registered, while a login code for
		// the same number is refused.
		assertEquals(ok(""), run(ButtonStrings.smsRegisterItem, "13800000001"));
		// The login purpose asks for a number that is registered.
		assertEquals(failed("This mobile number is not registered"), run(ButtonStrings.smsLoginItem, "13800000001"));
	}

	@Test
	void signUpByEmailAndByMobileWithTheSentCode() throws Exception {
		assertEquals(ok(""), run(ButtonStrings.registerEmailItem, "ann@example.com", "secret1"));

		run(ButtonStrings.smsRegisterItem, "13800000002");
		// A wrong code fails; the right one is read from the server with sentCode.
		assertEquals(failed("Wrong or expired code"), run(ButtonStrings.registerMobileItem, "13800000002", "000000x", "secret2"));
		assertEquals(ok(""), run(ButtonStrings.registerMobileItem, "13800000002", AccountService.sentCode("13800000002"), "secret2"));
		// Now registered, the number gets a login code.
		assertEquals(ok(""), run(ButtonStrings.smsLoginItem, "13800000002"));
		// No declines remembering the login.
		assertEquals(ok(""), run(ButtonStrings.loginItem, "13800000002", "secret2", ButtonStrings.noText));
	}

	@Test
	void rememberedLoginFillsTheDialogAndLogsInAtTheNextStart() throws Exception {
		run(ButtonStrings.registerEmailItem, "bob@example.com", "secret1");
		// A wrong password is refused first, then the right one logs in and is remembered.
		assertEquals(failed("Wrong user name or password"), run(ButtonStrings.loginItem, "bob@example.com", "wrong12", ButtonStrings.yesText));
		assertEquals(ok(""), run(ButtonStrings.loginItem, "bob@example.com", "secret1", ButtonStrings.yesText));
		App.menu(ButtonStrings.loginItem);
		// The Log in dialog comes filled with the remembered login.
		for (String[] field : new String[][] {{"bob@example.com", ButtonStrings.okText}, {"secret1", ButtonStrings.cancelText}}) {
			// The name field shows the remembered name and OK moves on; the password field shows
			// the remembered password and Cancel closes the dialog.
			Window w = Ui.await(x -> Ui.find(x, JOptionPane.class, p -> true) != null, 20000);
			assertEquals(field[0], Ui.find(w, JTextField.class, f -> true).getText());
			Ui.click(w, field[1]);
		}

		// Started again with the same user home, the program logs in by itself.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
		// The child JVM gets this JVM's arguments, so it uses the same user home and remembered
		// login.
		cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		cmd.addAll(List.of("-Dna.cfm=" + base + "cfg/", "-cp", System.getProperty("java.class.path"), Restart.class.getName()));
		Process restart = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Reads the child's whole output, which ends when the process exits.
		String out = new String(restart.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The expected message has its line breaks as '|', the form it is searched for in the
		// child's output.
		assertTrue(out.contains(Restart.SHOWN + ok("\n" + ButtonStrings.creditLabel + "0").replace('\n', '|')), out);
	}

	@Test
	void creditAndDailyCheckIn() throws Exception {
		login("cid@example.com");
		// Filled with the checked-in flag and the credit from attendance.
		String status = ok("\n" + ButtonStrings.checkedInLabel + "%s\n" + ButtonStrings.attendanceCreditLabel + "%d");
		// A new account starts with 0 credit.
		assertEquals(ok("\n" + ButtonStrings.creditLabel + "0"), run(ButtonStrings.creditItem));
		assertEquals(ok(""), run(ButtonStrings.checkInItem));
		assertEquals(String.format(status, true, 1), run(ButtonStrings.checkInStatusItem));
		// A second check-in gives OTHER rather than OK or FAIL.
		assertEquals(ButtonStrings.accountResult + "OTHER", run(ButtonStrings.checkInItem));
	}

	@Test
	void privilegesAreNotOwnedAndCreditIsNotDeductedWhileUnpaid() throws Exception {
		login("dee@example.com");
		// %1$s puts the same text after each of the four privileges.
		String none = "\n1 Online alignment: %1$s\n2 Online transcription: %1$s\n3 Privilege 3: %1$s\n4 Privilege 4: %1$s";
		assertEquals(ok(String.format(none, ButtonStrings.notOwnedText)), run(ButtonStrings.privilegesItem));
		assertEquals(failed("Payment required: this account has no paid credit"), run(ButtonStrings.deductCreditItem, "1"));
		// 5 lies past the four privileges listed and gives OTHER.
		assertEquals(ButtonStrings.accountResult + "OTHER", run(ButtonStrings.deductCreditItem, "5"));

		// Once paid (only a test can do that), the owned flags come from the server's list.
		Billing.setPaid("dee@example.com", 10);
		// After Billing.setPaid gives 10 credit, deducting for privilege 2 succeeds, and that
		// privilege then shows as owned.
		assertEquals(ok(""), run(ButtonStrings.deductCreditItem, "2"));
		assertTrue(run(ButtonStrings.privilegesItem).contains("2 Online transcription: " + ButtonStrings.ownedText));
	}

	@Test
	void userCentreOpensTheUsersPage() throws Exception {
		login("eve@example.com");
		App.menu(ButtonStrings.userCenterItem);
		// The expected URL starts with the user centre page and the logged-in user's id.
		String prefix = base + "home/user/login_client.html?uid=" + SessionManager.getInstance().getUser().getUserId() + "&ta=";
		// No browser under Xvfb: the log tells the URL the program tried to open.
		Ui.until(() -> LogBuffer.getLog().contains(prefix), 20000, "user centre URL");
		String log = LogBuffer.getLog();
		// The URL is cut from the log up to the ": " that follows it.
		String url = log.substring(log.indexOf(prefix)).split(": ")[0];
		// The rest of the query carries the user's timestamp and the interface language.
		assertTrue(url.endsWith("&to=1&ts=" + SessionManager.getInstance().getUser().getTimestamp() + "&client-lang=" + UiText.language), url);
	}

	@Test
	void encoreTextExportWritesOneLinePerSubtitleAtTheMediasTimecodeRate() throws Exception {
		File srt = new File(dir, "a.srt");
		Files.writeString(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,000\nHello\n\n2\n00:00:03,000 --> 00:00:04,500\nWorld\n");
		SwingUtilities.invokeAndWait(() -> DaltaNix.getInstance().openDroppedFiles(List.of(srt).iterator()));
		// Both cues must be on the timeline before the export.
		Ui.until(() -> TimelineManager.getInstance().getEntries().size() == 2, 20000, "srt imported");
		String saved = run(ButtonStrings.encoreExportItem, ButtonStrings.yesText);
		assertTrue(saved.startsWith(ButtonStrings.encoreSavedPrefix) && saved.endsWith(".encore.txt"), saved);
		// CRLF line ends with a blank line after each entry; with no media open, 4,500 ms ends as
		// 00:00:04:12.
		assertEquals("1 00:00:01:00 00:00:02:00 Hello\r\n\r\n2 00:00:03:00 00:00:04:12 World\r\n\r\n",
				Files.readString(new File(saved.substring(ButtonStrings.encoreSavedPrefix.length())).toPath()));

		// NTSC media: 29.97 drop-frame timecodes.
		File clip = new File(dir, "ntsc.mp4");
		// Five seconds of test video at 30000/1001 frames per second, the NTSC rate.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=5:s=320x240:r=30000/1001", "-pix_fmt", "yuv420p",
				clip.getPath()).inheritIO().start().waitFor());
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		Ui.answer(ButtonStrings.okText, 20000);
		// The export needs the probed frame rate, so it waits for it.
		Ui.until(() -> AppContext.getInstance().getMedia().getFrameRate() > 0, 20000, "probe");
		saved = run(ButtonStrings.encoreExportItem, ButtonStrings.noText);
		// At the NTSC rate the frames follow ';', and the lines lose their leading index.
		assertEquals("00:00:00;29 00:00:01;29 Hello\r\n\r\n00:00:02;29 00:00:04;14 World\r\n\r\n",
				Files.readString(new File(saved.substring(ButtonStrings.encoreSavedPrefix.length())).toPath()));
	}
}
