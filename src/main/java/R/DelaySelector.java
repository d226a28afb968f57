/*
 * Builds a small draggable timeline marker whose icon and vertical guide line show one of three
 * delays, with a right-click menu to change the delay or remove the marker. The constructor wires
 * listener objects that each keep a reference back to the marker and drive it. The mouse listeners
 * resize, drag and hide it, and the menu actions call setDelay or release. Dragging sets the time
 * through setTime, which also refreshes the tooltip.
 */
package R;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.Popup;
import javax.swing.SwingConstants;

import app.export.UiColors;
import style.Fonts;
import icons.AppIcons;
import timing.FrameRates;
import core.SnapshotState;
import strings.UiStrings2;

/**
 * Draggable marker holding a delay of 100, 500 or 900 and a non-negative time in ms. Markers
 * sort by that value.
 */
public final class DelaySelector extends JLabel implements Comparable {
    /**
     * Hint label that the drag listener shows in a popup while the marker is dragged far enough up
     * to be removed.
     */
    JLabel valueLabel;
    private long time;
    /**
     * Package-visible so the mouse listener can select the matching radio item; the constructor
     * and setDelay assign only 100, 500 or 900.
     */
    int delay;
    /**
     * True between mouse press and release, which stops mouseExited from collapsing the marker in
     * the middle of a drag.
     */
    boolean dragging;
    JPopupMenu settingsMenu;
    JRadioButtonMenuItem mediumItem;
    JRadioButtonMenuItem fastItem;
    JRadioButtonMenuItem slowItem;
    private JMenuItem closeItem;
    /**
     * Press point inside the marker; the drag listener uses it to keep the grabbed spot under the
     * cursor and to measure upward travel.
     */
    int dragStartX;
    int dragStartY;
    /**
     * Removal-hint popup, non-null only while the marker is dragged past the removal distance.
     */
    Popup tooltipPopup;

    public DelaySelector() {
        this.delay = 500;
        this.time = 0L;
        this.dragStartX = 0;
        this.dragStartY = 0;
        this.dragging = false;
        // Both mouse listeners and the menu actions write this marker's package-visible fields
        // directly.
        this.addMouseListener(new DelaySelectorMouseListener(this));
        this.addMouseMotionListener(new DelaySelectorDragListener(this));
        this.settingsMenu = new JPopupMenu("Settings");
        this.mediumItem = new JRadioButtonMenuItem(UiStrings2.mediumDelayText, AppIcons.mediumIcon);
        this.fastItem = new JRadioButtonMenuItem(UiStrings2.fastDelayText, AppIcons.fastIcon);
        this.slowItem = new JRadioButtonMenuItem(UiStrings2.slowDelayText, AppIcons.slowIcon);
        this.closeItem = new JMenuItem(UiStrings2.closeText);
        // The button group makes the three delay items mutually exclusive.
        ButtonGroup group = new ButtonGroup();
        group.add(this.mediumItem);
        group.add(this.fastItem);
        group.add(this.slowItem);
        this.settingsMenu.add(this.mediumItem);
        this.settingsMenu.add(this.fastItem);
        this.settingsMenu.add(this.slowItem);
        this.settingsMenu.addSeparator();
        this.settingsMenu.add(this.closeItem);
        this.add(this.settingsMenu);
        this.mediumItem.addActionListener(new MediumDelayAction(this));
        this.fastItem.addActionListener(new FastDelayAction(this));
        this.slowItem.addActionListener(new SlowDelayAction(this));
        this.closeItem.addActionListener(new CloseMarkerAction(this));
        // Starts with the medium icon to match the initial delay of 500.
        this.setIcon(AppIcons.mediumIcon);
        this.setVerticalAlignment(SwingConstants.TOP);
        this.setHorizontalAlignment(SwingConstants.LEADING);
        // 9x14 is the collapsed size; the mouse listener grows the height to 200 on hover, and
        // that extra height is what makes paintComponent draw the guide line.
        this.setPreferredSize(new Dimension(9, 14));
        this.setSize(new Dimension(9, 14));
        this.setForeground(Color.ORANGE);
        this.valueLabel = new JLabel(UiStrings2.removeHintText);
        this.valueLabel.setFont(Fonts.labelFont);
        this.valueLabel.setForeground(UiColors.accentColor);
    }

    public final long getTime() { return this.time; }

    /**
     * Negative values become 0, so -40 stores 0; the tooltip text is rebuilt from the stored value
     * on every call.
     */
    public final void setTime(long value) {
        if (value < 0L) {
            value = 0L;
        }

        this.time = value;
        this.setToolTipText(FrameRates.formatTime(value, 500, 0.0F));
    }

    /**
     * Only 100, 500 and 900 are accepted, each paired with its icon; any other value leaves both
     * the delay and the icon unchanged.
     */
    public final void setDelay(int delay) {
        switch(delay) {
            case 100:
                this.delay = delay;
                this.setIcon(AppIcons.fastIcon);
                break;
            case 500:
                this.delay = delay;
                this.setIcon(AppIcons.mediumIcon);
                break;
            case 900:
                this.delay = delay;
                this.setIcon(AppIcons.slowIcon);
        }

    }

    public final int getDelay() { return this.delay; }

    /**
     * The guide line is drawn only while the marker is taller than its collapsed 14 px, that is,
     * after mouseEntered has grown it. It runs at x 4 from just below the icon down to y 200, in
     * the color for the current delay.
     */
    protected final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (this.getHeight() > 14) {
            switch(this.delay) {
                case 100:
                    graphics.setColor(UiColors.fastMarker);
                    break;
                case 500:
                    graphics.setColor(UiColors.mediumMarker);
                    break;
                case 900:
                    graphics.setColor(UiColors.slowMarker);
            }

            graphics.drawLine(4, 14, 4, 200);
        }

    }

    /**
     * Orders markers by time. A non-DelaySelector argument throws ClassCastException.
     */
    public final int compareTo(Object other) {
        DelaySelector selector = (DelaySelector)other;
        // Explicit comparisons avoid the overflow that subtracting two longs and narrowing the
        // result to int could cause.
        if (this.time > selector.time) {
            return 1;
        } else {
            return this.time < selector.time ? -1 : 0;
        }
    }

    // Unregisters this marker and finalizes it.
    void release() {
        SnapshotState.getInstance().remove(this);

        // Any Throwable from this call is printed rather than passed back to the calling menu
        // action or mouse listener.
        try {
            this.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
