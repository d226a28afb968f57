/*
 * Exercises the PNG subtitle tools, the text import and a help button through their menu items,
 * against one program started per class with a two-cue SRT loaded. The ordered tests share files:
 * the first exports the PNG sequence and its XML into the temp folder, the second edits the first
 * PNG in place, and the third opens the second PNG and then a plain one. Results are read back
 * with ImageIO (size, alpha, tEXt metadata) and from the XML's clipitem elements.
 */
package start;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.daltanix.main.DaltaNix;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.export.ExportDialog;
import app.export.ExportSettings;
import app.export.ImageExportThread;
import app.export.PngSubtitleDialog;
import app.export.TextImportDialog;
import i18n.Strings;
import lang.ButtonStrings;
import log.LogBuffer;
import res.UiText;
import support.Ui;
import timeline.TimelineManager;
import ui.EditorRegistry;

/** The PNG subtitle sequence export, the PNG subtitle editor, the text import and the help button, from their menu items. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ImageExportTest {

	@TempDir
	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		App.start();
		File srt = new File(dir, "cues.srt");
		// Cue 1 runs from 1.000 to 2.520 s with "Hello"; cue 2 runs from 3.000 to 4.000 s with two
		// lines.
		Files.writeString(srt.toPath(), "1\n00:00:01,000 --> 00:00:02,520\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nTwo\nlines\n");
		SwingUtilities.invokeAndWait(() -> DaltaNix.getInstance().openDroppedFiles(List.of(srt).iterator()));
		Ui.until(() -> TimelineManager.getInstance().getEntries().size() == 2, 20000, "srt imported");
	}

	/** The PNG's tEXt chunks by keyword. */
	private static Map<String, String> chunks(File png) throws Exception {
		Map<String, String> map = new HashMap<>();
		// Takes the first PNG reader ImageIO offers.
		ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(png)) {
			reader.setInput(in);
			// In the native PNG metadata tree, each tEXt node holds entries carrying "keyword" and
			// "value" attributes.
			Node root = reader.getImageMetadata(0).getAsTree("javax_imageio_png_1.0");
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				// The inner loop runs only for tEXt nodes. A repeated keyword keeps the last
				// value.
				for (Node e = n.getFirstChild(); "tEXt".equals(n.getNodeName()) && e != null; e = e.getNextSibling()) {
					map.put(((Element) e).getAttribute("keyword"), ((Element) e).getAttribute("value"));
				}
			}
		}
		return map;
	}

	private static String child(Element e, String tag) {
		// Text of the first descendant with the tag. A missing tag makes item(0) null and throws.
		return e.getElementsByTagName(tag).item(0).getTextContent();
	}

	@Test
	@Order(1)
	void pngSequenceHasTheChosenSizeTheChunksAndOneClipPerSubtitle() throws Exception {
		App.menu(ButtonStrings.pngSequenceExportItem);
		Window w = Ui.await(ExportDialog.class, 20000);
		File xml = new File(dir, "seq.xml");
		SwingUtilities.invokeAndWait(() -> {
			// The size combo box is the one whose last item is "640x360".
			Ui.find(w, JComboBox.class, c -> "640x360".equals(c.getItemAt(c.getItemCount() - 1))).setSelectedItem("640x360");
			// The field ending in ".xml" is the output path. The PNGs are later read from the same
			// folder as the XML.
			Ui.find(w, JTextField.class, f -> f.getText().endsWith(".xml")).setText(xml.getAbsolutePath());
		});
		Ui.click(w, Strings.saveLabel);
		// Done when the XML exists and no ImageExportThread is alive, within 30 s.
		Ui.until(() -> xml.isFile() && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ImageExportThread), 30000,
				"export done");

		// The style chunk must equal the current export style's string form.
		String style = ExportSettings.getInstance().getStyle().toString();
		// The second cue's line break is stored in the chunk as a literal backslash and n.
		String[] texts = {"Hello", "Two\\nlines"};
		for (int i = 0; i < 2; i++) {
			// Names count from 0001; "000" + (i + 1) only builds them up to 0009.
			File png = new File(dir, "Subtitle_IMG_000" + (i + 1) + ".png");
			BufferedImage img = ImageIO.read(png);
			assertEquals(640, img.getWidth());
			assertEquals(360, img.getHeight());
			assertEquals(0, img.getRGB(5, 5) >>> 24, "transparent canvas");
			int text = 0;
			// Rows 180 to 359 are the lower half of the 360-row image.
			for (int y = 180; y < 360; y++) {
				for (int x = 0; x < 640; x++) {
					text += (img.getRGB(x, y) >>> 24) > 200 ? 1 : 0;
				}
			}
			assertTrue(text > 100, "text pixels in the lower half: " + text);
			assertEquals(Map.of("TextContent", texts[i], "AssStyleString", style), chunks(png));
		}

		NodeList clips = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("clipitem");
		assertEquals(2, clips.getLength());
		// At 25 frames a second: 1.000 s gives 25, 2.520 s gives 63, 3.000 s gives 75 and 4.000 s
		// gives 100.
		String[][] frames = {{"25", "63"}, {"75", "100"}};
		for (int i = 0; i < 2; i++) {
			Element clip = (Element) clips.item(i);
			assertEquals(frames[i][0], child(clip, "start"));
			assertEquals(frames[i][1], child(clip, "end"));
			assertEquals(new File(dir, "Subtitle_IMG_000" + (i + 1) + ".png").toURI().getRawPath(), child(clip, "pathurl").substring(7));
		}
	}

	@Test
	@Order(2)
	void pngEditorSavesTheEditedTextInPlaceWithTheSameChunks() throws Exception {
		File png = new File(dir, "Subtitle_IMG_0001.png");
		// The chunks are read before editing so the style can be checked as unchanged.
		Map<String, String> before = chunks(png);
		BufferedImage old = ImageIO.read(png);
		App.menu(ButtonStrings.pngSubtitleEditorItem);
		Window w = Ui.await(PngSubtitleDialog.class, 20000);
		SwingUtilities.invokeLater(() -> Ui.find(w, JButton.class, b -> Strings.openPng.equals(b.getText())).doClick());
		App.choose(png);
		JTextField field = Ui.find(w, JTextField.class, f -> true);
		Ui.until(() -> "Hello".equals(field.getText()), 10000, "text of the png");
		SwingUtilities.invokeAndWait(() -> field.setText("Edited text"));
		Ui.click(w, Strings.save);

		// The Save button renders and writes on the event thread.
		assertEquals(Map.of("TextContent", "Edited text", "AssStyleString", before.get("AssStyleString")), chunks(png));
		BufferedImage img = ImageIO.read(png);
		assertEquals(640, img.getWidth());
		assertEquals(360, img.getHeight());
		// Counts pixels that differ from the image before the edit.
		int changed = 0;
		for (int y = 0; y < 360; y++) {
			for (int x = 0; x < 640; x++) {
				changed += img.getRGB(x, y) != old.getRGB(x, y) ? 1 : 0;
			}
		}
		assertTrue(changed > 100, "re-rendered: " + changed);
	}

	@Test
	@Order(3)
	void aRejectedPngIsNotSavedOverAfterAnAcceptedOne() throws Exception {
		File plain = new File(dir, "plain.png");
		ImageIO.write(new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB), "png", plain);
		byte[] bytes = Files.readAllBytes(plain.toPath());
		App.menu(ButtonStrings.pngSubtitleEditorItem);
		// Waits for a dialog whose Save button is still disabled, which tells the fresh dialog
		// with nothing loaded apart from any earlier one.
		Window w = Ui.await(x -> x instanceof PngSubtitleDialog && !Ui.find(x, JButton.class, b -> Strings.save.equals(b.getText())).isEnabled(), 20000);
		JButton save = Ui.find(w, JButton.class, b -> Strings.save.equals(b.getText()));
		SwingUtilities.invokeLater(() -> Ui.find(w, JButton.class, b -> Strings.openPng.equals(b.getText())).doClick());
		App.choose(new File(dir, "Subtitle_IMG_0002.png"));
		Ui.until(save::isEnabled, 10000, "png accepted");
		SwingUtilities.invokeLater(() -> Ui.find(w, JButton.class, b -> Strings.openPng.equals(b.getText())).doClick());
		App.choose(plain);
		// The plain PNG has no subtitle chunks and is rejected with a message.
		assertEquals(Strings.invalidPngMessage, Ui.answer(ButtonStrings.okText, 10000));
		Ui.click(w, Strings.save);
		// Save after the rejection must not write to the rejected file: plain.png keeps its bytes.
		assertArrayEquals(bytes, Files.readAllBytes(plain.toPath()), "rejected png kept");
	}

	private static String editorText() {
		return EditorRegistry.getInstance().editor.getTextArea().getText();
	}

	@Test
	void textImportPutsLoadedTextIntoTheEditorAndBlankTextNowhere() throws Exception {
		// Emptying the editor first lets the expected text be compared exactly.
		SwingUtilities.invokeAndWait(() -> EditorRegistry.getInstance().editor.load(""));
		App.menu(ButtonStrings.textImportItem);
		Window w = Ui.await(TextImportDialog.class, 20000);
		// Confirming with no text closes the dialog and adds nothing.
		Ui.click(w, Strings.confirm);
		Ui.until(() -> !w.isShowing(), 5000, "blank import closes");
		assertEquals("", editorText());

		File txt = new File(dir, "lines.txt");
		Files.writeString(txt.toPath(), "first line\nsecond line");
		App.menu(ButtonStrings.textImportItem);
		Window d = Ui.await(TextImportDialog.class, 20000);
		SwingUtilities.invokeLater(() -> Ui.find(d, JButton.class, b -> Strings.openTextFile.equals(b.getText())).doClick());
		App.choose(txt);
		JTextArea area = Ui.find(d, JTextArea.class, a -> true);
		Ui.until(() -> area.getText().equals("first line\nsecond line"), 5000, "file loaded");
		Ui.click(d, Strings.confirm);
		// The imported lines get a trailing newline.
		Ui.until(() -> editorText().equals("first line\nsecond line\n"), 5000, "text imported: " + editorText());
	}

	@Test
	void helpButtonOpensTheHelpPage() throws Exception {
		App.menu(ButtonStrings.pngSequenceExportItem);
		Window w = Ui.await(ExportDialog.class, 20000);
		Ui.click(w, Strings.helpLabel);
		// No browser under Xvfb: the launcher logs the page it was asked to open.
		String url = "http://help.example/zh/export-to-nles.html?client-lang=" + UiText.language;
		// Waits until the log holds the help address with the current UI language.
		Ui.until(() -> LogBuffer.getLog().contains(url), 10000, "help url in " + LogBuffer.getLog());
		Ui.click(w, Strings.cancelLabel);
		// Cancel closes the export dialog.
		assertFalse(w.isShowing());
	}
}
