/*
 * Starts the program once with no media and drives the subtitle tools from their menu items: the
 * timecode importer, the dscap export, the side settings panel, the preferences window and
 * find/replace. Components are found by class, label or tooltip through Ui.find and driven on the
 * event thread through the click, type and edt helpers at the end. The tests have no declared
 * order, so tests that depend on media or timeline contents reset the session or reopen the 2 s
 * clip themselves.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import R.IconButton;
import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;
import org.jdesktop.swingx.JXLabel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.export.DscapExportDialog;
import app.export.FocusTarget;
import app.export.FindReplaceDialog;
import app.export.SettingsPanel;
import app.export.SettingsView;
import app.export.TimeSpan;
import app.timecode.ui.TimecodeFrame;
import config.AppSettings;
import lang.ButtonStrings;
import settings.Settings;
import strings.UiStrings2;
import support.Ui;
import timeline.PlaybackClock;
import timeline.TimelineManager;
import ui.EditorRegistry;
import ui.TextEditDialog;

/** The subtitle tools from their menu items in the running program. */
class SubtitleToolsTest {

	@TempDir
	static File dir;
	static File clip;

	@BeforeAll
	static void startProgram() throws Exception {
		// A 2 s clip is enough here; only the export file name, the playhead and play and pause
		// need media.
		clip = Ui.clip(dir, "clip.mp4", 2);
		App.start();
	}

	@Test
	void timecodeTextPreviewsAndImportsToTheTimeline() throws Exception {
		// A fresh session, so the two-entry count after the import can only come from these cues.
		edt(() -> DaltaNix.getInstance().initializeSession());
		App.menu(ButtonStrings.timecodeImportItem);
		Window w = Ui.await(TimecodeFrame.class, 20000);
		// The source area is recognised by its sample text, and the preview is the other text
		// area.
		JTextArea source = Ui.find(w, JTextArea.class, a -> a.getText().startsWith("00:00:01:28 aa"));
		JTextArea preview = Ui.find(w, JTextArea.class, a -> a != source);
		// Found by its initial text, before anything is selected.
		JLabel status = Ui.find(w, JLabel.class, l -> "未选择字符".equals(l.getText()));
		click(Ui.find(w, JLabel.class, l -> "样例2".equals(l.getText())));
		assertTrue(preview.getText().startsWith("1\n00:00:01,010 --> 00:00:02,240\naaa\n\n2\n00:00:02,240 --> "), preview.getText());
		// select(1, 12) covers 11 characters, which the status label reports with the range 1-12,
		// whether the selection is a timecode, and its time value.
		edt(() -> source.select(1, 12));
		assertEquals("选中字符长度：11 (1-12)  |  为时间码：是  |  对应时间值：00:00:01.010", status.getText());

		// Sample 1's layout, the lines pasted from the clipboard, edited in the editor.
		click(Ui.find(w, JLabel.class, l -> "样例1".equals(l.getText())));
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("00:00:07:15 hello\n00:00:09:00 bye"), null);
		// The paste and edit controls are labels found by their tooltips, not buttons.
		click(Ui.find(w, JLabel.class, l -> UiStrings2.pasteTooltip.equals(l.getToolTipText())));
		assertEquals("00:00:07:15 hello\n00:00:09:00 bye", source.getText());
		// The edit label opens a dialog that this thread must then drive, so the click is queued
		// rather than waited on.
		SwingUtilities.invokeLater(() -> click(Ui.find(w, JLabel.class, l -> UiStrings2.editTooltip.equals(l.getToolTipText()))));
		Window editor = Ui.await(TextEditDialog.class, 20000);
		JTextArea text = Ui.find(editor, JTextArea.class, a -> true);
		assertEquals(source.getText(), text.getText());
		edt(() -> text.setText(text.getText() + " now"));
		// OK writes the edited text back into the source area, which is why " now" appears in the
		// second cue.
		Ui.click(editor, ButtonStrings.okText);
		Ui.click(w, "预览转换");
		// The last cue has no following start, so it ends 5 s after its own start: 9000 to 14000.
		assertEquals("1\n00:00:07,500 --> 00:00:09,000\nhello\n\n2\n00:00:09,000 --> 00:00:14,000\nbye now\n\n", preview.getText());
		// A line shorter than the timecode's offsets previews as nothing.
		String lines = source.getText();
		edt(() -> source.setText(lines + "\nshort"));
		Ui.click(w, "预览转换");
		// One bad line empties the whole preview, not just its own cue.
		assertEquals("", preview.getText());
		edt(() -> source.setText(lines));
		// A successful import also closes the frame, which is asserted below.
		Ui.click(w, "导入到时间轴");
		Ui.until(() -> TimelineManager.getInstance().getEntries().size() == 2, 10000, "imported cues");
		// Imported cues go to track 1.
		assertEquals("7500-9000 hello|9000-14000 bye now", spans(1));
		assertTrue(!w.isDisplayable());
	}

	@Test
	void dscapExportWritesTimecodesAtTheChosenRate() throws Exception {
		edt(() -> DaltaNix.getInstance().initializeSession());
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		Ui.answer(ButtonStrings.okText, 20000);
		File srt = new File(dir, "cues.srt");
		// The second cue's text spans two lines, which the export joins with a bar.
		Files.writeString(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,520\nOne\n\n2\n00:01:00,061 --> 00:10:00,000\nTwo\nlines\n");
		// Passed as if dropped on the window, which imports the cues.
		edt(() -> DaltaNix.getInstance().openDroppedFiles(List.of(srt).iterator()));

		// 29.97 offers drop-frame (ticked); UTF-16LE, the default encoding, gets a BOM.
		exportDscap(29.97f, "UTF-16LE");
		// The name is built from the media's base name, the tool name and the rate as Java prints
		// a float, so 29.97 gives 29.97 and 50 gives 50.0.
		byte[] bytes = Files.readAllBytes(new File(dir, "clip_dscap_29.97p.txt").toPath());
		// Semicolons mark drop-frame timecodes and each row ends with CR LF. Read as UTF-16LE, the
		// leading BOM appears as U+FEFF.
		assertEquals("\uFEFF00:00:00;29\t00:00:02;15\tOne\r\n00:01:00;02\t00:10:00;00\tTwo|lines\r\n", new String(bytes, StandardCharsets.UTF_16LE));
		// 50 is written at 25 frames (no drop-frame), the name keeps 50.
		exportDscap(50f, "UTF-8");
		// At 25 frames a second, 2.520 s is 2 s and 13 frames (0.52 × 25), and 60.061 s is 1 min
		// and 1 frame, since the 1.525 frames are cut down.
		assertEquals("00:00:01:00\t00:00:02:13\tOne\r\n00:01:00:01\t00:10:00:00\tTwo|lines\r\n",
				Files.readString(new File(dir, "clip_dscap_50.0p.txt").toPath()));
	}

	private static void exportDscap(float rate, String encoding) throws Exception {
		App.menu(ButtonStrings.dscapExportItem);
		Window d = Ui.await(DscapExportDialog.class, 20000);
		// The rate box is recognised as the combo box with eight items, and the encoding box is
		// the other one.
		JComboBox<?> rates = Ui.find(d, JComboBox.class, c -> c.getItemCount() == 8);
		JComboBox<?> encodings = Ui.find(d, JComboBox.class, c -> c != rates);
		JCheckBox drop = Ui.find(d, JCheckBox.class, c -> UiStrings2.dropFrameLabel.equals(c.getText()));
		edt(() -> rates.setSelectedItem(rate));
		edt(() -> encodings.setSelectedItem(encoding));
		// The drop-frame box must be enabled for 29.97 and disabled for 50.
		assertEquals(rate == 29.97f, drop.isEnabled());
		click(Ui.find(d, JButton.class, b -> UiStrings2.exportButton.equals(b.getText())));
		// Export closes the dialog, so this wait also marks that the file has been written.
		Ui.until(() -> !d.isShowing(), 10000, "the dialog to close");
	}

	@Test
	void sidePanelWritesBackWhatItShows() throws Exception {
		SettingsPanel panel = Ui.find(DaltaNix.mainFrame, SettingsPanel.class, p -> true);
		Ui.until(panel::isShowing, 5000, "the side panel");
		// The menu item toggles the panel, so two calls hide it and then show it again.
		App.menu(ButtonStrings.settingsPanelItem);
		Ui.until(() -> !panel.isShowing(), 5000, "the side panel hidden");
		App.menu(ButtonStrings.settingsPanelItem);
		Ui.until(panel::isShowing, 5000, "the side panel shown again");

		JComboBox<?> mode = Ui.find(panel, JComboBox.class, c -> true);
		JCheckBox auto = Ui.find(panel, JCheckBox.class, c -> UiStrings2.autoText.equals(c.getText()));
		// The spinner's value is typed through the text field of its default editor.
		JTextField delay = ((JSpinner.DefaultEditor) Ui.find(panel, JSpinner.class, c -> true).getEditor()).getTextField();
		JTextArea note = Ui.find(panel, JTextArea.class, c -> true);
		// Toggled relative to its current state, so the assertion holds whichever value the
		// setting starts with.
		boolean wasAuto = auto.isSelected();
		edt(() -> {
			mode.setSelectedItem("C");
			auto.doClick();
		});
		// The panel writes each change to AppSettings at once, without any save step.
		assertEquals("C", AppSettings.getInstance().getMode());
		assertEquals(!wasAuto, AppSettings.getInstance().isAutoEnabled());
		// A typed delay is committed with Enter; one out of range reverts to the last.
		type(delay, "1230", KeyEvent.VK_ENTER);
		assertEquals(1230, AppSettings.getInstance().getDelay());
		// 5 is refused and the field goes back to 1230, leaving the setting unchanged.
		type(delay, "5", KeyEvent.VK_ENTER);
		assertEquals(1230, AppSettings.getInstance().getDelay());
		// The note is set first and then a key event is sent, which makes the panel store it in
		// AppContext.
		type(note, "remember the fade", KeyEvent.VK_A);
		assertEquals("remember the fade", AppContext.getInstance().getNote());

		// And it shows what the stores hold.
		edt(() -> {
			// The reverse direction: a change made in the stores must show in the panel.
			AppSettings.getInstance().setMode("B");
			AppContext.getInstance().setInPoint(61500);
		});
		assertEquals("B", mode.getSelectedItem());
		// 61500 ms is displayed as 00:01:01.500.
		assertTrue(Ui.find(panel, JLabel.class, l -> "00:01:01.500".equals(l.getText())) != null);

		// The out-point note through its indicator.
		List<IconButton> indicators = List.of(panel.getComponents()).stream().map(c -> Ui.find(c, IconButton.class, b -> true))
				.filter(b -> b != null).collect(Collectors.toList());
		// The indicator opens an input dialog that this thread fills in, so the click is queued.
		SwingUtilities.invokeLater(() -> click(indicators.get(1)));
		Window ask = Ui.await(x -> Ui.find(x, JOptionPane.class, c -> true) != null, 10000);
		JTextField answer = Ui.find(ask, JTextField.class, f -> true);
		edt(() -> answer.setText("ends on a cut"));
		Ui.click(ask, ButtonStrings.okText);
		Ui.until(() -> "ends on a cut".equals(AppContext.getInstance().getOutData()), 5000, "the out-point note");

		// Space on the focus target plays and pauses.
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		Ui.answer(ButtonStrings.okText, 20000);
		// With null text the helper only sends the key, so the focus target need not be a text
		// component.
		type(FocusTarget.getInstance(), null, KeyEvent.VK_SPACE);
		Ui.until(() -> PlayerController.getInstance().isPlaying(), 10000, "playing");
		type(FocusTarget.getInstance(), null, KeyEvent.VK_SPACE);
		Ui.until(() -> !PlayerController.getInstance().isPlaying(), 10000, "paused");
	}

	@Test
	void sidePanelInfoFollowsThePlayhead() throws Exception {
		SwingUtilities.invokeLater(() -> DaltaNix.openMedia(clip, false));
		Ui.answer(ButtonStrings.okText, 20000);
		// Seeking needs a known duration, so this waits for the clock's probe.
		Ui.until(() -> PlaybackClock.getInstance().durationSeconds > 0, 20000, "probe");
		// Two adjacent spans, 0-1000 "first" and 1000-2000 "second".
		edt(() -> PlaybackClock.getInstance().addImported(List.of(span(0, 1000, "first"), span(1000, 2000, "second"))));
		SettingsPanel panel = Ui.find(DaltaNix.mainFrame, SettingsPanel.class, p -> true);
		JXLabel info = Ui.find(panel, JXLabel.class, l -> UiStrings2.infoTooltip.equals(l.getToolTipText()));
		// 500 ms falls inside the first span, so the info label shows its text.
		edt(() -> PlaybackClock.getInstance().seek(500));
		Ui.until(() -> "first".equals(info.getText()), 5000, "the first title");
		// The flag box follows the playhead too: ticked on the flagged first span, clear on the second.
		JCheckBox flag = Ui.find(panel, JCheckBox.class, c -> UiStrings2.flagText.equals(c.getText()));
		// The flag applies to the span under the playhead, which is the first one.
		edt(flag::doClick);
		assertTrue(AppContext.getInstance().isFlagSet());
		// 1500 ms falls inside the second, unflagged span.
		edt(() -> PlaybackClock.getInstance().seek(1500));
		Ui.until(() -> "second".equals(info.getText()), 5000, "the second title");
		Ui.until(() -> !flag.isSelected(), 5000, "the flag box cleared");
	}

	/**
	 * Builds a span with the given times; everything else stays as the TimeSpan constructor sets
	 * it.
	 */
	private static TimeSpan span(long start, long end, String text) {
		TimeSpan s = new TimeSpan(text);
		s.start = start;
		s.end = end;
		return s;
	}

	@Test
	void preferenceTogglesPersist() throws Exception {
		App.menu(ButtonStrings.preferencesItem);
		Window w = Ui.await(SettingsView.class, 20000);
		// Each box label is paired with the preference key at the same index.
		String[] boxes = {"B", "L", ButtonStrings.pinToggleText};
		String[] keys = {"ui.toggle.B", "ui.toggle.L", "ui.toggle.pin"};
		boolean[] was = new boolean[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			String box = boxes[i];
			was[i] = Ui.find(w, JCheckBox.class, b -> box.equals(b.getText())).isSelected();
			Ui.click(w, box);
			// The default passed is the old value, so a key that was never written makes the
			// assertion fail.
			assertEquals(!was[i], Settings.prefs.getBoolean(keys[i], was[i]), box);
		}
		edt(w::dispose);
		App.menu(ButtonStrings.preferencesItem);
		// x != w requires a new window instance, so its boxes are built from the stored
		// preferences.
		Window again = Ui.await(x -> x instanceof SettingsView && x != w, 20000);
		for (int i = 0; i < boxes.length; i++) {
			String box = boxes[i];
			assertEquals(!was[i], Ui.find(again, JCheckBox.class, b -> box.equals(b.getText())).isSelected(), box);
		}
		edt(again::dispose);
	}

	@Test
	void findReplaceCopiesColoursTheTargetAndResets() throws Exception {
		edt(() -> EditorRegistry.getInstance().editor.load("a red fox"));
		App.menu(ButtonStrings.findReplaceTitle);
		Window w = Ui.await(FindReplaceDialog.class, 20000);
		JTextField find = Ui.find(w, JTextField.class, f -> true);
		JTextField replace = Ui.find(w, JTextField.class, f -> f != find);
		edt(() -> find.setText("fox"));
		// Copy puts the search text into the replacement field.
		click(Ui.find(w, JButton.class, b -> ButtonStrings.copyTextButton.equals(b.getText())));
		assertEquals("fox", replace.getText());
		click(Ui.find(w, JButton.class, b -> ButtonStrings.clearTextButton.equals(b.getText())));
		assertEquals("", replace.getText());
		edt(() -> replace.setText("dog"));
		// The colour button opens a chooser that this thread must drive, so the click is queued.
		SwingUtilities.invokeLater(() -> click(Ui.find(w, JButton.class, b -> UiStrings2.targetColorTitle.equals(b.getText()))));
		Window picker = Ui.await(x -> Ui.find(x, JColorChooser.class, c -> true) != null, 10000);
		edt(() -> Ui.find(picker, JColorChooser.class, c -> true).setColor(new Color(0x11, 0x22, 0x33)));
		// The OK label is the look and feel's own string for the colour chooser.
		Ui.click(picker, UIManager.getString("ColorChooser.okText"));
		click(Ui.find(w, JButton.class, b -> ButtonStrings.replaceAllButton.equals(b.getText())));
		// The colour 11 22 33 is written with its bytes reversed as &H332211&, and {\r} closes the
		// tag after the replaced word. Only fox matches, so the rest of the text is unchanged.
		assertEquals("a red {\\c&H332211&}dog{\\r}", EditorRegistry.getInstance().document.getText());
		click(Ui.find(w, JButton.class, b -> ButtonStrings.resetButton.equals(b.getText())));
		assertEquals("", find.getText() + replace.getText());
		// Reset also brings the replacement field's text colour back to match the search field.
		assertEquals(find.getForeground(), replace.getForeground());
		edt(w::dispose);
	}

	/** The timeline entries of a track as "start-end text", joined by |. */
	static String spans(int track) {
		// getTrackIndex picks out one track; entries come in TimelineManager's order.
		return TimelineManager.getInstance().getEntries().stream().filter(t -> t.getTrackIndex() == track)
				.map(t -> t.start + "-" + t.end + " " + t.getText(true, "")).collect(Collectors.joining("|"));
	}

	/** A mouse click as the listeners of these tools take it. */
	static void click(Component c) {
		// Runs directly when already on the event thread, as inside queued lambdas; otherwise it
		// waits on invokeAndWait and rethrows failures as AssertionError so lambdas can call it.
		Runnable r = () -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sets the text (when not null), then presses and releases the key. */
	static void type(Component c, String text, int key) throws Exception {
		edt(() -> {
			// When text is given, c must be a text component, or the cast throws.
			if (text != null) {
				((javax.swing.text.JTextComponent) c).setText(text);
			}
			long now = System.currentTimeMillis();
			// Press and release share one timestamp and carry no character, so only key listeners
			// react, not typed-character handling.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, key, KeyEvent.CHAR_UNDEFINED));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, key, KeyEvent.CHAR_UNDEFINED));
		});
	}

	static void edt(Runnable r) throws Exception {
		// Waits for r to finish on the event thread; an exception thrown by r comes back wrapped
		// in an InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}
}
