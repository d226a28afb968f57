package app.export;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.Timer;

import org.daltanix.main.AppContext;
import org.daltanix.main.MediaFile;

import style.Fonts;
import timeline.PlaybackClock;
import timeline.TimelineManager;
import waveform.WaveformCache;

/**
 * The timeline view: thumbnails, waveform, the spans of each enabled track, the in/out range and
 * the playhead, drawn over the media duration at PlaybackClock.zoom pixels per second. It also
 * holds the snapshot markers (R.DelaySelector), which SnapshotState places on its view. Clicking or
 * dragging moves the playhead; spans are not edited here.
 */
public final class TimelinePane {

	private static TimelinePane instance;

	/** Row of the snapshot markers (their collapsed icon is 14 px high). */
	private static final int MARKER_HEIGHT = 14;
	/** Thumbnails are made 54 px high (ThumbnailTask). */
	private static final int THUMB_Y = MARKER_HEIGHT;
	private static final int THUMB_HEIGHT = 54;
	private static final int WAVE_Y = THUMB_Y + THUMB_HEIGHT;
	private static final int WAVE_HEIGHT = 64;
	private static final int TRACK_Y = WAVE_Y + WAVE_HEIGHT;
	private static final int TRACK_HEIGHT = 20;

	final TimelineView view;
	private final JScrollPane scrollPane;

	private List<BufferedImage> thumbnails = new ArrayList<BufferedImage>();
	private long thumbnailInterval = 5000;
	/** The media the thumbnails were made from; they are drawn only while it is open. */
	private MediaFile thumbnailMedia;

	long paintedPosition = -1;

	private TimelinePane() {
		this.view = new TimelineView();
		this.scrollPane = new JScrollPane(this.view, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.scrollPane.getViewport().setBackground(UiColors.background);
		this.scrollPane.setBorder(null);

		final TimelineListener listener = new TimelineListener(this);
		this.view.addMouseListener(listener);
		this.view.addMouseMotionListener(listener);

		// The playhead follows the clock; the view repaints only when the position moved.
		final Timer timer = new Timer(64, listener);
		timer.start();
		// In/out points and the current item change without moving the playhead.
		AppContext.getInstance().addObserver(listener);

		this.refresh();
	}

	public static synchronized TimelinePane getInstance() {
		if (instance == null) {
			instance = new TimelinePane();
		}
		return instance;
	}

	/**
	 * Recomputes the view size from the clock's duration and zoom, then revalidates and repaints.
	 */
	public void refresh() {
		final int height = TRACK_Y + TRACK_HEIGHT * this.trackCount();
		this.view.setPreferredSize(new Dimension(this.xAt(PlaybackClock.getInstance().durationSeconds * 1000L), height));
		this.scrollPane.setPreferredSize(new Dimension(400, height + this.scrollPane.getHorizontalScrollBar().getPreferredSize().height));
		this.view.revalidate();
		this.view.repaint();
	}

	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}

	/**
	 * @return the time in ms at view x
	 */
	public long valueAt(final int x) {
		return (long) x * 1000 / this.zoom();
	}

	/**
	 * @return the view x of a time in ms
	 */
	public int xAt(final long ms) {
		return (int) (ms * this.zoom() / 1000);
	}

	/**
	 * The video thumbnails of the current media, one every intervalMs from 0.
	 */
	public void setThumbnails(final List<BufferedImage> thumbnails, final long intervalMs) {
		this.thumbnails = thumbnails == null ? new ArrayList<BufferedImage>() : thumbnails;
		this.thumbnailInterval = intervalMs;
		this.thumbnailMedia = AppContext.getInstance().getMedia();
		this.view.repaint();
	}

	private int zoom() {
		// Never 0, so valueAt cannot divide by zero before the first session reset.
		return Math.max(1, PlaybackClock.getInstance().zoom);
	}

	private int trackCount() {
		final boolean[] enabled = TimelineManager.getInstance().trackEnabled;
		return enabled == null ? 1 : Math.max(1, enabled.length);
	}

	/**
	 * The scrolled panel. Its layout is null: the snapshot markers are placed by their x.
	 */
	final class TimelineView extends JPanel implements Scrollable {

		TimelineView() {
			super(null);
			this.setBackground(UiColors.panelBackground);
			this.setFont(Fonts.detail);
		}

		@Override
		protected void paintComponent(final Graphics graphics) {
			super.paintComponent(graphics);
			final Graphics2D g = (Graphics2D) graphics;
			final Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : new Rectangle(this.getSize());
			final MediaFile media = AppContext.getInstance().getMedia();

			this.paintThumbnails(g, clip, media);
			this.paintWaveform(g, clip, media);
			this.paintSpans(g, clip);
			this.paintRange(g);

			// Playhead
			final int x = TimelinePane.this.xAt(PlaybackClock.getInstance().getPosition());
			g.setColor(UiColors.selectedTextColor);
			g.fillRect(x - 1, 0, 2, this.getHeight());
		}

		private void paintThumbnails(final Graphics2D g, final Rectangle clip, final MediaFile media) {
			if (media == null || media != TimelinePane.this.thumbnailMedia) {
				return;
			}
			final List<BufferedImage> images = TimelinePane.this.thumbnails;
			for (int i = 0; i < images.size(); i++) {
				final BufferedImage image = images.get(i);
				if (image == null) {
					continue;
				}
				final int width = image.getWidth() * THUMB_HEIGHT / Math.max(1, image.getHeight());
				final int x = TimelinePane.this.xAt(i * TimelinePane.this.thumbnailInterval);
				if (x > clip.x + clip.width) {
					break;
				}
				if (x + width >= clip.x) {
					g.drawImage(image, x, THUMB_Y, width, THUMB_HEIGHT, null);
				}
			}
		}

		private void paintWaveform(final Graphics2D g, final Rectangle clip, final MediaFile media) {
			final BufferedImage image = WaveformCache.getInstance().getImage();
			if (image == null) {
				return;
			}
			long duration = media != null ? media.getDuration() : -1;
			if (duration <= 0) {
				duration = PlaybackClock.getInstance().durationSeconds * 1000L;
			}
			final int width = TimelinePane.this.xAt(duration);
			if (width <= 0) {
				return;
			}
			// Only the visible part is scaled: the whole waveform can be far wider than the view.
			final int dx1 = Math.max(0, clip.x);
			final int dx2 = Math.min(width, clip.x + clip.width);
			if (dx2 <= dx1) {
				return;
			}
			final int sx1 = (int) ((long) dx1 * image.getWidth() / width);
			final int sx2 = (int) Math.ceil((double) dx2 * image.getWidth() / width);
			g.drawImage(image, dx1, WAVE_Y, dx2, WAVE_Y + WAVE_HEIGHT, sx1, 0, sx2, image.getHeight(), null);
		}

		private void paintSpans(final Graphics2D g, final Rectangle clip) {
			final int tracks = TimelinePane.this.trackCount();
			g.setColor(UiColors.separatorColor);
			for (int t = 0; t <= tracks; t++) {
				g.drawLine(clip.x, TRACK_Y + t * TRACK_HEIGHT, clip.x + clip.width, TRACK_Y + t * TRACK_HEIGHT);
			}

			final TimelineManager timeline = TimelineManager.getInstance();
			final boolean[] enabled = timeline.trackEnabled;
			final TimeSpan current = AppContext.getInstance().getCurrentItem();
			// A copy, since jobs and imports change the entries from other threads.
			for (final Object entry : timeline.getEntries().toArray()) {
				final TimeSpan span = (TimeSpan) entry;
				final int track = span.getTrackIndex();
				if (track < 0 || track >= tracks || (enabled != null && !enabled[track])) {
					continue;
				}
				final int x1 = TimelinePane.this.xAt(span.start);
				final int x2 = Math.max(x1 + 1, TimelinePane.this.xAt(span.end));
				if (x2 < clip.x || x1 > clip.x + clip.width) {
					continue;
				}
				final int y = TRACK_Y + track * TRACK_HEIGHT + 2;
				final int h = TRACK_HEIGHT - 3;
				g.setColor(span.isSkipped() ? UiColors.muted : UiColors.accentColor);
				g.fillRect(x1, y, x2 - x1, h);
				g.setColor(span == current ? UiColors.highlight : UiColors.borderColor);
				g.drawRect(x1, y, x2 - x1 - 1, h - 1);

				final String title = span.getTitle();
				if (title != null && x2 - x1 > 8) {
					final Graphics2D text = (Graphics2D) g.create(x1 + 3, y, x2 - x1 - 6, h);
					text.setColor(UiColors.selectedTextColor);
					text.drawString(title, 0, h - 5);
					text.dispose();
				}
			}
		}

		private void paintRange(final Graphics2D g) {
			final long start = AppContext.getInstance().getRangeStart();
			final long end = AppContext.getInstance().getRangeEnd();
			final int height = this.getHeight();
			if (start >= 0 && end > start) {
				final int x1 = TimelinePane.this.xAt(start);
				final Color tint = UiColors.highlight;
				g.setColor(new Color(tint.getRed(), tint.getGreen(), tint.getBlue(), 40));
				g.fillRect(x1, 0, TimelinePane.this.xAt(end) - x1, height);
			}
			g.setColor(UiColors.highlight);
			if (start >= 0) {
				final int x = TimelinePane.this.xAt(start);
				g.drawLine(x, 0, x, height);
			}
			if (end >= 0) {
				final int x = TimelinePane.this.xAt(end);
				g.drawLine(x, 0, x, height);
			}
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return this.getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(final Rectangle visible, final int orientation, final int direction) {
			// One second.
			return TimelinePane.this.zoom();
		}

		@Override
		public int getScrollableBlockIncrement(final Rectangle visible, final int orientation, final int direction) {
			return Math.max(1, visible.width - TimelinePane.this.zoom());
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return true;
		}
	}
}
