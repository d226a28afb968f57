/*
 * Takes snapshots through DaltaNix.takeSnapshot and checks the saved PNG files against frames that
 * ffmpeg extracts itself. The clip is set straight into AppContext, and the class waits until it
 * is probed and the clock knows its duration. Each snapshot is started with invokeLater, since it
 * ends in a modal message that Ui.answer closes. Markers for the all-snapshots dialog are placed
 * in SnapshotState before the dialog opens.
 */
package media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.MediaFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.DelaySelector;
import core.SnapshotState;
import i18n.Strings;
import lang.ButtonStrings;
import snapshot.AllSnapshotsDialog;
import support.Ui;
import text.UiStrings;
import timeline.PlaybackClock;
import util.AppUtils;

/** Snapshots through the Tools menu's DaltaNix.takeSnapshot, on the EDT as the menu runs it. */
class SnapshotTest {

	@TempDir
	static File dir;
	static File clip;
	static File folder;

	@BeforeAll
	static void open() throws Exception {
		clip = Ui.clip(dir, "clip.mp4", 3);
		// Snapshots go into a folder named after the clip's path with "_Snapshots" added.
		folder = new File(AppUtils.suffixedDirectory(clip.getPath(), "_Snapshots"));
		MediaFile media = new MediaFile(clip);
		AppContext.getInstance().setMedia(media);
		MediaOpenTest.poll(() -> media.getInfo() != null && PlaybackClock.getInstance().durationSeconds > 0, 30000);
	}

	@Test
	void oneAtPlayhead() throws Exception {
		// A single snapshot is numbered, not named by its time, so the playhead at 1200 ms gives
		// Snapshot-1.png.
		PlaybackClock.getInstance().seek(1200);
		SwingUtilities.invokeLater(() -> DaltaNix.takeSnapshot("ONE"));
		assertEquals(ButtonStrings.snapshotSavedPrefix + "Snapshot-1.png", Ui.answer("OK", 30000));
		assertFrame(new File(folder, "Snapshot-1.png"), 1200);
	}

	@Test
	void allAtMarkers() throws Exception {
		// Files from the dialog are named by marker time, here Snapshot-400.png and
		// Snapshot-1600.png.
		Window d = openAll(400, 1600);
		JList<?> list = Ui.find(d, JList.class, l -> true);
		// Waits until both frames are listed before clicking.
		MediaOpenTest.poll(() -> list.getModel().getSize() == 2, 30000);
		// Only the first frame starts chosen; the user clicks the second one.
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = list.getCellBounds(1, 1);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
		});
		// Save ends in a modal message on the EDT, so it is pressed without waiting.
		JButton save = Ui.find(d, JButton.class, b -> Strings.save.equals(b.getText()));
		SwingUtilities.invokeLater(save::doClick);
		assertEquals(ButtonStrings.snapshotSavedPrefix + folder.getAbsolutePath(), Ui.answer("OK", 30000));
		assertFrame(new File(folder, "Snapshot-400.png"), 400);
		assertFrame(new File(folder, "Snapshot-1600.png"), 1600);
	}

	@Test
	void moreThanThirtyMarkersRefused() throws Exception {
		// A new long[31] gives 31 markers, all at 0.
		Window d = openAll(new long[31]);
		assertEquals(UiStrings.tooManySnapshots, Ui.answer("OK", 30000));
		assertFalse(Ui.find(d, JButton.class, b -> Strings.save.equals(b.getText())).isEnabled());
		Ui.click(d, Strings.cancel);
	}

	/** Places markers as Tools / add snapshot marker does and opens the all-snapshots dialog. */
	private static Window openAll(long... times) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Cleared first, so markers from an earlier test are not counted.
			SnapshotState.getInstance().clear();
			for (long t : times) {
				DelaySelector d = new DelaySelector();
				d.setTime(t);
				SnapshotState.getInstance().add(d);
			}
		});
		SwingUtilities.invokeLater(() -> DaltaNix.takeSnapshot("ALL"));
		return Ui.await(AllSnapshotsDialog.class, 30000);
	}

	/** The saved image is ffmpeg's own frame at that time, not the first frame. */
	private static void assertFrame(File png, long ms) throws Exception {
		assertTrue(png.isFile(), png + " saved");
		BufferedImage image = ImageIO.read(png);
		// A mean difference below 0.5 against ffmpeg's frame at the same time, and above 2 against
		// frame 0, so a snapshot of the first frame fails.
		assertTrue(diff(image, frame(ms)) < 0.5, "frame at " + ms);
		assertTrue(diff(image, frame(0)) > 2, "not the first frame");
	}

	private static BufferedImage frame(long ms) throws Exception {
		// ms / 1000.0 gives seconds for -ss, e.g. 1200 becomes 1.2; one PNG frame is written to
		// standard output.
		Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(ms / 1000.0), "-i", clip.getPath(),
				"-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-").start();
		// The image is read before waitFor, so ffmpeg's output pipe is drained while it runs.
		BufferedImage image = ImageIO.read(p.getInputStream());
		p.waitFor(30, TimeUnit.SECONDS);
		return image;
	}

	/** Mean difference per colour channel, 0..255. */
	private static double diff(BufferedImage a, BufferedImage b) {
		// Both images must be the same size, or the pixel loop would compare different points.
		assertEquals(a.getWidth(), b.getWidth());
		assertEquals(a.getHeight(), b.getHeight());
		long sum = 0;
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				int p = a.getRGB(x, y), q = b.getRGB(x, y);
				for (int s = 0; s < 24; s += 8) {
					// Shifts of 0, 8 and 16 take blue, green and red; alpha is left out.
					sum += Math.abs((p >> s & 0xFF) - (q >> s & 0xFF));
				}
			}
		}
		// Divides by three channels per pixel, so the result stays within 0..255.
		return sum / (3.0 * a.getWidth() * a.getHeight());
	}
}
