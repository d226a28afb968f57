package ui;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import app.export.FloatingNoticeDialog;
import org.daltanix.main.DaltaNix;

/**
 * Floating notices of the background jobs, one FloatingNoticeDialog per id, stacked upward from
 * the bottom-right corner of the main window's screen. Every call runs on the EDT; a null or
 * unknown id is ignored.
 */
public final class TaskStatusBoard {

	private static final int WIDTH = 450, HEIGHT = 77;
	private static final AtomicInteger counter = new AtomicInteger();
	/** Only touched on the EDT. */
	static final Map<String, FloatingNoticeDialog> notices = new LinkedHashMap<>();

	private TaskStatusBoard() {
	}

	public static String createTask(String title, boolean withProgress, MouseListener cancel) {
		String id = "task" + counter.incrementAndGet();
		Runnable r = new NoticeTask(id, "create", title, withProgress ? 0 : -1, cancel);
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	public static void setText(String id, String text) {
		run(new NoticeTask(id, "text", text, 0, null));
	}

	/** -1 shows no percentage. */
	public static void setProgress(String id, int progress) {
		run(new NoticeTask(id, "progress", null, progress, null));
	}

	/** The notice counts in percent; a max below 0 shows no percentage until the next setProgress. */
	public static void setProgressMax(String id, int max) {
		if (max < 0) {
			setProgress(id, -1);
		}
	}

	/** Particle mode -1..3. */
	public static void setState(String id, int state) {
		run(new NoticeTask(id, "state", null, state, null));
	}

	/** A null listener hides the close glyph. */
	public static void setCancelListener(String id, MouseListener listener) {
		run(new NoticeTask(id, "close", null, 0, listener));
	}

	public static void setRunning(String id, boolean running) {
		run(new NoticeTask(id, "running", null, running ? 1 : 0, null));
	}

	/** A completed entry is removed by its close glyph. */
	public static void setCompleted(String id, boolean completed) {
		run(new NoticeTask(id, "close", null, 0, completed ? new RemoveNoticeListener(id) : null));
	}

	public static void setFailed(String id, boolean failed) {
		run(new NoticeTask(id, "failed", null, failed ? 1 : 0, null));
	}

	public static void finish(String id, String text) {
		setText(id, text);
		setProgress(id, 100);
		setCompleted(id, true);
	}

	public static void setAction(String id, MouseListener listener, String label) {
		run(new NoticeTask(id, "action", label, 0, listener));
	}

	public static void remove(String id) {
		run(new NoticeTask(id, "remove", null, 0, null));
	}

	private static void run(NoticeTask task) {
		if (task.id == null)
			return;
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	/** The oldest notice sits lowest. */
	static void restack() {
		GraphicsConfiguration gc = DaltaNix.mainFrame != null ? DaltaNix.mainFrame.getGraphicsConfiguration()
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		Rectangle b = gc.getBounds();
		Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		int x = b.x + b.width - in.right - WIDTH;
		int y = b.y + b.height - in.bottom;
		for (FloatingNoticeDialog d : notices.values()) {
			y -= HEIGHT;
			d.setBounds(x, y, WIDTH, HEIGHT);
		}
	}
}
