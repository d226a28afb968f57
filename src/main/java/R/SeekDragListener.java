/*
 * While the slider is dragged and seeking is enabled, each drag event sends the slider's position
 * to the shared PlaybackClock's seek.
 */
package R;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import timeline.PlaybackClock;

final class SeekDragListener extends MouseMotionAdapter {
  private SeekSlider owner;
  
  SeekDragListener(SeekSlider owner) { this.owner = owner; }
  
  public final void mouseDragged(MouseEvent event) {
    if (this.owner.isSeekEnabled())
      PlaybackClock.getInstance().seek(this.owner.getPosition()); 
  }
}
