package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import org.daltanix.main.AppContext;
import timeline.PlaybackClock;

/**
 * The timeline view: a left press or drag seeks the clock; the view's timer moves the playhead and
 * tells the session's observers when the span under it changes; changes of the session (in/out
 * points, current item) repaint it.
 */
final class TimelineListener extends MouseAdapter implements ActionListener, Observer {
	/** The timeline. */
	private TimelinePane owner;
	/** The span under the playhead when it last moved. */
	private TimeSpan item;

	TimelineListener(final TimelinePane owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		this.seek(e);
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		this.seek(e);
	}

	private void seek(final MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			PlaybackClock.getInstance().seek(this.owner.valueAt(Math.max(0, e.getX())));
		}
	}

	/** Repaints only when the position moved. */
	@Override
	public void actionPerformed(final ActionEvent e) {
		final long position = PlaybackClock.getInstance().getPosition();
		if (position != this.owner.paintedPosition) {
			this.owner.paintedPosition = position;
			this.owner.view.repaint();
			final TimeSpan current = AppContext.getInstance().getCurrentItem();
			if (current != this.item) {
				this.item = current;
				AppContext.getInstance().setChanged(true);
			}
		}
	}

	@Override
	public void update(final Observable o, final Object arg) {
		this.owner.view.repaint();
	}
}
