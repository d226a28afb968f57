package core;

import R.DelaySelector;
import app.export.TimelinePane;

import java.awt.Container;
import java.util.Vector;

/**
 * The snapshot markers of the timeline, hosted by the TimelinePane's timeline view.
 */
public final class SnapshotState {

	private static final SnapshotState instance = new SnapshotState();

	private final Vector<DelaySelector> marks = new Vector<>();

	private SnapshotState() {
	}

	public static SnapshotState getInstance() {
		return instance;
	}

	public final Vector<DelaySelector> getMarks() {
		return this.marks;
	}

	/** Places the marker on the timeline so that its line (x + 4) sits at its time. */
	public final void add(final DelaySelector d) {
		this.marks.add(d);
		Container view = (Container) TimelinePane.getInstance().getScrollPane().getViewport().getView();
		view.add(d);
		d.setLocation(TimelinePane.getInstance().xAt(d.getTime()) - 4, 0);
		view.repaint();
	}

	public final void remove(final DelaySelector d) {
		this.marks.remove(d);
		detach(d);
	}

	public final void clear() {
		for (DelaySelector d : this.marks.toArray(new DelaySelector[0])) {
			detach(d);
		}
		this.marks.clear();
	}

	private static void detach(final DelaySelector d) {
		Container parent = d.getParent();
		if (parent != null) {
			parent.remove(d);
			parent.repaint();
		}
	}
}
