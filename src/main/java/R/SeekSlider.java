package R;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.Timer;

import app.export.UiColors;
import org.daltanix.main.AppContext;
import timeline.PlaybackClock;

/**
 * Position slider under the video, over 0 to the clock's duration in ms. It follows the playback
 * clock every 100 ms while the mouse is not pressed; dragging moves the clock.
 */
public final class SeekSlider extends JComponent {
    private static final int KNOB = 10;

    private long position = 0L;
    boolean pressed = false;

    public SeekSlider() {
        this.setPreferredSize(new Dimension(200, 16));
        this.setMinimumSize(new Dimension(40, 16));
        // Registered before SeekDragListener, so the knob is already at the mouse when it seeks.
        final SeekSliderListener listener = new SeekSliderListener(this);
        this.addMouseMotionListener(listener);
        this.addMouseMotionListener(new SeekDragListener(this));
        this.addMouseListener(listener);
        Timer timer = new Timer(100, listener);
        timer.start();
    }

    /**
     * Media loaded and mouse pressed.
     */
    public boolean isSeekEnabled() {
        return this.pressed && AppContext.getInstance().getMedia() != null;
    }

    /**
     * The value at the knob, in ms.
     */
    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        long max = this.maximum();
        this.position = Math.max(0L, Math.min(position, max));
        this.repaint();
    }

    private long maximum() {
        return PlaybackClock.getInstance().durationSeconds * 1000L;
    }

    long valueAt(int x) {
        int track = this.getWidth() - KNOB;
        if (track <= 0) return 0L;
        return (long)((double)(x - KNOB / 2) * this.maximum() / track);
    }

    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D)graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int track = Math.max(0, this.getWidth() - KNOB);
        long max = this.maximum();
        int knobX = max > 0 ? (int)(this.position * track / max) : 0;
        int y = this.getHeight() / 2;
        g.setColor(UiColors.borderColor);
        g.fillRoundRect(KNOB / 2, y - 2, track, 4, 4, 4);
        g.setColor(UiColors.accentColor);
        g.fillRoundRect(KNOB / 2, y - 2, knobX, 4, 4, 4);
        g.fillOval(knobX, y - KNOB / 2, KNOB, KNOB);
        g.dispose();
    }
}
