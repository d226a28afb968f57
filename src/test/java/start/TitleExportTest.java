/*
 * Drives each title export end to end. A one-time setup imports a two-cue SRT into the shared
 * timeline and saves it as a project. Each test then opens its menu item, picks a template and an
 * output file through the dialog and the file chooser, presses export, and parses what lands on
 * disk. Clicks that open a modal chooser go through invokeLater so the test thread stays free to
 * answer the chooser with App.choose. The output helper waits for the export job threads to end
 * before counting files, and the XML helpers reduce a result to a "start-end text;" string
 * compared with frames worked from the cue times.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.daltanix.main.DaltaNix;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.export.XmlExportDialog;
import app.export.PrExportDialog;
import app.export.ExportOptionsDialog;
import app.export.TimeSpan;
import app.export.PrtlExportDialog;
import app.export.EtlExportDialog;
import i18n.Strings;
import lang.ButtonStrings;
import support.Ui;
import timeline.PlaybackClock;
import timeline.TimelineManager;

/** The exports to editing programs, each from its Export menu item on a timeline filled from an SRT file. */
@Timeout(120)
class TitleExportTest {

	/**
	 * Class names of the export job threads; output treats a job as done once no live thread's
	 * class matches, so a job of another class would not be waited for.
	 */
	private static final String JOBS = "app\\.export\\.((Xml|Prtl|Etl)ExportThread|(Fcpxml|Pr)ExportTask)";

	@TempDir
	static File dir;

	/**
	 * Runs once for the class, so every test shares this timeline: "Hello" at 1.000–2.600 s and
	 * "Tom & Jerry" at 3.000–4.000 s, the ampersand checking the XML escaping of each format.
	 */
	@BeforeAll
	static void timelineFromSrt() throws Exception {
		App.start();
		File srt = write("subs.srt", "1\n00:00:01,000 --> 00:00:02,600\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nTom & Jerry\n", false);
		// The drop is handed to the EDT and the import completes on its own time, hence the wait
		// for two entries below.
		SwingUtilities.invokeLater(() -> DaltaNix.getInstance().openDroppedFiles(List.of(srt).iterator()));
		Ui.until(() -> TimelineManager.getInstance().getEntries().size() == 2, 20000, "srt imported");
		// Saved as a project, so the template pickers start in its folder.
		App.menu(ButtonStrings.saveProjectAsItem);
		App.choose(new File(dir, "titles"));
		Ui.answer(ButtonStrings.okText, 20000);
	}

	/**
	 * With utf16 set the text is written as UTF-16LE without a byte-order mark, else as UTF-8; the
	 * refused ETL test below shows a UTF-8 template is rejected.
	 */
	private static File write(String name, String text, boolean utf16) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text, utf16 ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8);
		return f;
	}

	/** A click on the panel that shows the label, as the user picks a template there. */
	private static void clickPanel(Window w, String label) {
		Component c = Ui.find(w, JLabel.class, l -> label.equals(l.getText()));
		// Walks up from the label to the first ancestor that has a mouse listener, taken as the
		// clickable panel; some ancestor must have one, or c becomes null.
		while (c.getMouseListeners().length == 0) {
			c = c.getParent();
		}
		Component panel = c;
		// Dispatched later rather than waited for, since the handler opens a modal chooser that
		// would keep invokeAndWait from returning.
		SwingUtilities.invokeLater(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
	}

	/** Presses a button without waiting, since it opens a modal file dialog. */
	private static void press(Window w, String label) {
		AbstractButton b = Ui.find(w, AbstractButton.class, x -> label.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	private static void rate(Window w, float fps) throws Exception {
		// The frame-rate combo is recognised as the one with eight Float items; setSelectedItem
		// matches by equals, so fps must equal an item exactly, as 29.97f does.
		SwingUtilities.invokeAndWait(() -> Ui.find(w, JComboBox.class, c -> c.getItemCount() == 8 && c.getItemAt(0) instanceof Float).setSelectedItem(fps));
	}

	/** Waits for the job to end and reads the one output file with that suffix. */
	private static File output(File folder, String suffix, int count) throws Exception {
		Ui.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().matches(JOBS)), 30000, "job end");
		File[] files = folder.listFiles((d, n) -> n.endsWith(suffix));
		assertEquals(count, files.length, suffix + " files");
		// When count is above one, which file comes first follows listFiles order; the PRTL test
		// ignores the result.
		return files[0];
	}

	private static List<Element> items(File xml, String tag) throws Exception {
		// getElementsByTagName matches at any depth in document order, and the DOM text has
		// entities decoded, so &amp; reads back as &.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		NodeList nodes = doc.getElementsByTagName(tag);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static String child(Element e, String tag) {
		// Text of the first descendant with that tag; the element must have one.
		return e.getElementsByTagName(tag).item(0).getTextContent();
	}

	/** Start, end and text of each FCP 7 clip item or generator item. */
	private static String timing(File xml, String tag, String textTag) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Element e : items(xml, tag)) {
			sb.append(child(e, "start")).append('-').append(child(e, "end")).append(' ').append(child(e, textTag)).append(';');
		}
		return sb.toString();
	}

	@Test
	void textTitlesFillTheChosenTemplateAndTheAeList() throws Exception {
		// One text generator at timebase 30 whose value "Sample" the export replaces with each
		// cue, placing it at the cue's frames.
		File template = write("template.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmeml version=\"5\"><sequence><name>S</name><duration>10</duration>"
				+ "<rate><timebase>30</timebase><ntsc>FALSE</ntsc></rate><media><video><track><generatoritem id=\"t\"><name>Text</name>"
				+ "<start>0</start><end>10</end><effect><parameter><parameterid>str</parameterid><value>Sample</value></parameter>"
				+ "</effect></generatoritem></track></video></media></sequence></xmeml>", false);
		File out = new File(dir, "text");
		out.mkdir();
		App.menu(ButtonStrings.textTitleXmlItem);
		Window w = Ui.await(XmlExportDialog.class, 20000);
		clickPanel(w, Strings.clickToChooseSource);
		App.choose(template);
		press(w, Strings.browse);
		App.choose(new File(out, "show.xml"));
		Ui.click(w, Strings.export);
		// At the template's 30 fps: 1 s is frame 30, 2.6 s frame 78.
		assertEquals("30-78 Hello;90-120 Tom & Jerry;", timing(output(out, ".xml", 1), "generatoritem", "value"));

		String appDir = System.getProperty("user.dir");
		// The AE list export runs with user.dir pointed at target; the finally block restores it
		// so later tests see the original.
		System.setProperty("user.dir", new File("target").getAbsolutePath());
		try {
			App.menu(ButtonStrings.aeTitleXmlItem);
			App.choose(new File(dir, "ae.xml"));
			StringBuilder sb = new StringBuilder();
			// The AE list lands beside the chosen ae.xml with a name ending in AE.xml, its times
			// in seconds with three decimals.
			for (Element e : items(output(dir, "AE.xml", 1), "text")) {
				sb.append(e.getAttribute("start")).append('-').append(e.getAttribute("end")).append(' ').append(e.getTextContent()).append(';');
			}
			assertEquals("1.000-2.600 Hello;3.000-4.000 Tom & Jerry;", sb.toString());
		} finally {
			System.setProperty("user.dir", appDir);
		}
	}

	@Test
	void prtlTitlesAndTheirSequence() throws Exception {
		// The template's RunCount of 7 goes with the six letters of "Sample"; for the five letters
		// of "Hello" the test expects 6.
		File title = write("t.prtl", "<?xml version=\"1.0\" encoding=\"UTF-16\" ?>\n<Adobe_Root>\n<Adobe_Title><TextChain>"
				+ "<ParagraphRun RunCount=\"7\"/>\n<TRString>Sample</TRString>\n</TextChain></Adobe_Title>\n</Adobe_Root>", true);
		File out = new File(dir, "prtl");
		out.mkdir();
		App.menu(ButtonStrings.prtlTitlesItem);
		Window w = Ui.await(PrtlExportDialog.class, 20000);
		clickPanel(w, Strings.titlePrompt);
		App.choose(title);
		rate(w, 50f);
		// The output path is typed into the field ending in .xml instead of going through a
		// chooser.
		SwingUtilities.invokeAndWait(() -> Ui.find(w, JTextField.class, f -> f.getText().endsWith(".xml")).setText(new File(out, "p.xml").getPath()));
		Ui.click(w, Strings.okText);
		// One .prtl per cue, numbered from 0001; at 50 fps 1 s is frame 50, 2.6 s frame 130, 3 s
		// 150 and 4 s 200.
		output(out, ".prtl", 2);
		String text = Files.readString(new File(out, "Subtitle_PRTL_0001.prtl").toPath(), StandardCharsets.UTF_16LE);
		assertTrue(text.contains("<TRString>Hello</TRString>") && text.contains("RunCount=\"6\""), text);
		assertEquals("50-130 Subtitle_PRTL_0001.prtl;150-200 Subtitle_PRTL_0002.prtl;", timing(output(out, ".xml", 1), "clipitem", "name"));
	}

	@Test
	void etlTitlesAndTheirSequence() throws Exception {
		File template = write("t.etl", "<EtlTitle><m_sText>Sample</m_sText><m_nSize>40</m_nSize></EtlTitle>", true);
		File out = new File(dir, "etl");
		out.mkdir();
		App.menu(ButtonStrings.etlTitlesItem);
		Window w = Ui.await(EtlExportDialog.class, 20000);
		clickPanel(w, Strings.importFilePrompt);
		App.choose(template);
		// At 29.97 fps the sequence is expected as NTSC on timebase 30, giving the same frames as
		// the 30 fps template: 30-78 and 90-120.
		rate(w, 29.97f);
		press(w, Strings.browseButton);
		App.choose(new File(out, "e.xml"));
		Ui.click(w, Strings.okButton);
		File xml = output(out, ".xml", 1);
		// The template's m_sText is replaced with the escaped cue text while m_nSize is kept.
		assertEquals("<EtlTitle><m_sText>Tom &amp; Jerry</m_sText><m_nSize>40</m_nSize></EtlTitle>",
				Files.readString(new File(out, "Subtitle_ETL_0002.etl").toPath(), StandardCharsets.UTF_16LE));
		assertEquals("TRUE", child(items(xml, "sequence").get(0), "ntsc"));
		assertEquals("30-78 Subtitle_ETL_0001.etl;90-120 Subtitle_ETL_0002.etl;", timing(xml, "clipitem", "name"));
	}

	@Test
	void aRefusedEtlTemplateDoesNotStartTheExport() throws Exception {
		// Unlike the accepted template this one is UTF-8 and has no m_nSize, and the dialog
		// answers it with invalidFileMessage.
		File template = write("utf8.etl", "<EtlTitle><m_sText>Sample</m_sText></EtlTitle>", false);
		App.menu(ButtonStrings.etlTitlesItem);
		Window w = Ui.await(EtlExportDialog.class, 20000);
		clickPanel(w, Strings.importFilePrompt);
		App.choose(template);
		assertEquals(Strings.invalidFileMessage, Ui.answer(ButtonStrings.okText, 10000));
		SwingUtilities.invokeAndWait(() -> Ui.find(w, JTextField.class, f -> f.getText().endsWith(".xml")).setText(new File(dir, "refused.xml").getPath()));
		// With no template taken, OK shows noSelectionMessage instead of starting a job; press is
		// used since that message dialog is modal.
		press(w, Strings.okButton);
		assertEquals(Strings.noSelectionMessage, Ui.answer(ButtonStrings.okText, 10000));
		Ui.click(w, Strings.cancelButton);
	}

	@Test
	void fcpxmlTitlesInBothVersions() throws Exception {
		for (String version : new String[] { "1.4", "1.1" }) {
			// Each version gets its own folder so the one-file count in output holds for both.
			File out = new File(dir, "fcpx" + version);
			out.mkdir();
			App.menu(ButtonStrings.fcpxmlTitlesItem);
			Window w = Ui.await(ExportOptionsDialog.class, 20000);
			rate(w, 24f);
			SwingUtilities.invokeAndWait(() -> Ui.find(w, JComboBox.class, c -> "FCPXML 1.4".equals(c.getItemAt(0))).setSelectedItem("FCPXML " + version));
			press(w, Strings.exportButtonText);
			App.choose(new File(out, "f.fcpxml"));
			File xml = output(out, "_Subtitle_24.0p.fcpxml", 1);
			assertEquals(version, items(xml, "fcpxml").get(0).getAttribute("version"));
			StringBuilder sb = new StringBuilder();
			for (Element e : items(xml, "title")) {
				sb.append(e.getAttribute("offset")).append(' ').append(e.getAttribute("duration")).append(' ').append(e.getTextContent().trim()).append(';');
			}
			// At 24 fps the 1 s offset is 24/24s, the 1.6 s duration is 38.4 frames written as 38,
			// the 3 s offset 72 and the 1 s duration 24.
			assertEquals("24/24s 38/24s Hello;72/24s 24/24s Tom & Jerry;", sb.toString());
		}
	}

	/** Runs the Premiere XML export at 25 fps into a new folder and returns its clips' timing and text. */
	private static String premiere(String folder) throws Exception {
		File out = new File(dir, folder);
		out.mkdir();
		App.menu(ButtonStrings.premiereXmlItem);
		Window w = Ui.await(PrExportDialog.class, 20000);
		rate(w, 25f);
		press(w, Strings.browseButton);
		App.choose(new File(out, "p.xml"));
		Ui.click(w, Strings.confirmButton);
		// The file name carries the chosen name, the rate and _PR: at 25 fps 1.0–2.6 s gives 25-65
		// and 3.0–4.0 s gives 75-100.
		return timing(output(out, "p_Subtitle_25.0p_PR.xml", 1), "generatoritem", "value");
	}

	@Test
	void premiereXmlWithTextClips() throws Exception {
		assertEquals("25-65 Hello;75-100 Tom & Jerry;", premiere("pr"));
	}

	@Test
	void skippedHelperTrackDisabledTrackAndBlankSubtitlesAreLeftOut() throws Exception {
		// Each extra span at 5–6 s meets one exclusion: skipped, on track 0 (the helper track), on
		// disabled track 2, or text that is only a formatting tag and a space.
		List<TimeSpan> extra = List.of(span("Skipped", 1), span("Helper", 0), span("Hidden", 2), span("{\\b1} ", 1));
		extra.get(0).setSkipped(true);
		TimelineManager.getInstance().trackEnabled[2] = false;
		try {
			for (TimeSpan ts : extra) {
				PlaybackClock.getInstance().addTimeSpan(ts, ts.getTrackIndex(), false);
			}
			// The export must match the plain run exactly, so none of the four may leak in.
			assertEquals("25-65 Hello;75-100 Tom & Jerry;", premiere("rules"));
		} finally {
			// Undoing the additions leaves the shared timeline and track flags as the other tests
			// expect them.
			TimelineManager.getInstance().getEntries().removeAll(extra);
			TimelineManager.getInstance().trackEnabled[2] = true;
		}
	}

	private static TimeSpan span(String text, int track) {
		TimeSpan ts = new TimeSpan(text);
		ts.start = 5000;
		ts.end = 6000;
		ts.setTrack(track);
		return ts;
	}
}
