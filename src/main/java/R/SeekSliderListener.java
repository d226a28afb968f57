package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import timeline.PlaybackClock;

/**
 * The seek slider: a press puts the knob at the mouse and seeks, a drag moves the knob, and the
 * slider's timer copies the clock into it while the mouse is not pressed.
 */
final class SeekSliderListener extends MouseAdapter implements ActionListener {
    private SeekSlider owner;
    private SliderSyncTask sync;

    SeekSliderListener(SeekSlider owner) {
        this.owner = owner;
        this.sync = new SliderSyncTask(owner);
    }

    public void mouseDragged(MouseEvent event) {
        if (this.owner.pressed) this.owner.setPosition(this.owner.valueAt(event.getX()));
    }

    public void mousePressed(MouseEvent event) {
        this.owner.pressed = true;
        this.owner.setPosition(this.owner.valueAt(event.getX()));
        if (this.owner.isSeekEnabled()) PlaybackClock.getInstance().seek(this.owner.getPosition());
    }

    public void mouseReleased(MouseEvent event) {
        this.owner.pressed = false;
    }

    public void actionPerformed(ActionEvent e) {
        if (!this.owner.pressed) this.sync.run();
    }
}
