package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helpers: drives windows the way a user would, and makes small media clips with ffmpeg. */
public final class Ui {

	private Ui() {
	}

	/** Waits until a showing window matches, or fails after the timeout. */
	public static Window await(Predicate<Window> match, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && match.test(w)) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no matching window within " + timeoutMs + " ms");
	}

	/** Waits until the condition holds, or fails naming what was awaited. */
	public static void until(BooleanSupplier condition, long timeoutMs, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Waits for a showing window of the given class. */
	public static Window await(Class<?> type, long timeoutMs) throws InterruptedException {
		return await(type::isInstance, timeoutMs);
	}

	/** Waits for a showing JOptionPane dialog and returns its message text. */
	public static String awaitOptionPane(long timeoutMs) throws InterruptedException {
		Window w = await(x -> find(x, JOptionPane.class, c -> true) != null, timeoutMs);
		return String.valueOf(find(w, JOptionPane.class, c -> true).getMessage());
	}

	/** Presses the button whose name or text is the given label, on the EDT. */
	public static void click(Window w, String label) throws Exception {
		AbstractButton b = find(w, AbstractButton.class, x -> label.equals(x.getName()) || label.equals(x.getText()));
		if (b == null) {
			throw new AssertionError("no button " + label + " in " + w);
		}
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/** Waits for a JOptionPane dialog, presses the given button and returns the message. */
	public static String answer(String label, long timeoutMs) throws Exception {
		Window w = await(x -> find(x, JOptionPane.class, c -> true) != null, timeoutMs);
		String message = String.valueOf(find(w, JOptionPane.class, c -> true).getMessage());
		click(w, label);
		return message;
	}

	/** Finds the first component of a type that matches, depth first. */
	public static <T> T find(Component root, Class<T> type, Predicate<T> match) {
		if (type.isInstance(root) && match.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				T t = find(c, type, match);
				if (t != null) {
					return t;
				}
			}
		}
		if (root instanceof Window) {
			for (Window owned : ((Window) root).getOwnedWindows()) {
				if (owned.isShowing() && !(owned instanceof JDialog)) {
					T t = find(owned, type, match);
					if (t != null) {
						return t;
					}
				}
			}
		}
		return null;
	}

	/** Makes (once) a clip of the given seconds with video 320x240 at 25 fps and a sine tone. */
	public static File clip(File dir, String name, int seconds) throws Exception {
		File f = new File(dir, name);
		if (!f.exists()) {
			dir.mkdirs();
			Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=d=" + seconds + ":s=320x240:r=25",
					"-f", "lavfi", "-i", "sine=d=" + seconds, "-shortest", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
					f.getAbsolutePath()).inheritIO().start();
			if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
				throw new AssertionError("ffmpeg could not make " + f);
			}
		}
		return f;
	}

	/** Runs ffprobe and returns its JSON output for streams and format. */
	public static String probe(File f) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_streams", "-show_format", "-of", "json", f.getAbsolutePath()).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor(30, TimeUnit.SECONDS);
		return out;
	}
}
