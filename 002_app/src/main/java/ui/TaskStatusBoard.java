package ui;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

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
	private static final Map<String, FloatingNoticeDialog> notices = new LinkedHashMap<>();

	private TaskStatusBoard() {
	}

	public static String createTask(String title, boolean withProgress, MouseListener cancel) {
		String id = "task" + counter.incrementAndGet();
		Runnable r = () -> {
			FloatingNoticeDialog d = new FloatingNoticeDialog();
			d.setTitle(title);
			d.setCornerRadius(withProgress ? 0 : -1);
			d.setCloseAction(cancel);
			notices.put(id, d);
			restack();
			d.setVisible(true);
		};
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
		run(id, d -> d.setTitle(text));
	}

	/** -1 shows no percentage. */
	public static void setProgress(String id, int progress) {
		run(id, d -> d.setCornerRadius(progress));
	}

	/** Particle mode -1..3. */
	public static void setState(String id, int state) {
		run(id, d -> d.setTextWidth(state));
	}

	/** A null listener hides the close glyph. */
	public static void setCancelListener(String id, MouseListener listener) {
		run(id, d -> d.setCloseAction(listener));
	}

	public static void setRunning(String id, boolean running) {
		run(id, d -> d.setRoundedCorners(running));
	}

	/** A completed entry is removed by its close glyph. */
	public static void setCompleted(String id, boolean completed) {
		run(id, d -> d.setCloseAction(completed ? new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				remove(id);
			}
		} : null));
	}

	public static void setFailed(String id, boolean failed) {
		run(id, d -> d.setShadowEnabled(failed));
	}

	public static void finish(String id, String text) {
		setText(id, text);
		setProgress(id, 100);
		setCompleted(id, true);
	}

	public static void setAction(String id, MouseListener listener, String label) {
		run(id, d -> d.setStatusAction(listener, label));
	}

	public static void remove(String id) {
		run(id, d -> {
			notices.remove(id);
			d.setVisible(false);
			d.dispose();
			restack();
		});
	}

	private static void run(String id, Consumer<FloatingNoticeDialog> action) {
		if (id == null)
			return;
		Runnable r = () -> {
			FloatingNoticeDialog d = notices.get(id);
			if (d != null)
				action.accept(d);
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/** The oldest notice sits lowest. */
	private static void restack() {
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
