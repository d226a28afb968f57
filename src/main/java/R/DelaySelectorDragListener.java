/*
 * Moves a marker sideways with the mouse and reads its time from the timeline. While the pointer
 * is more than 200 px above the press point, it hides the marker and shows a removal-hint popup.
 */
package R;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.PopupFactory;

import app.export.TimelinePane;

final class DelaySelectorDragListener implements MouseMotionListener {
  private DelaySelector owner;
  
  DelaySelectorDragListener(DelaySelector owner) { this.owner = owner; }
  
  public final void mouseMoved(MouseEvent event) {}
  
  public final void mouseDragged(MouseEvent event) {
    int x;
    // Keeps the grabbed point under the cursor. A marker at x 100 pressed at 5 and dragged to
    // event x 12 moves to 107, and it is never placed left of -3.
    if ((x = this.owner.getX() + event.getX() - this.owner.dragStartX) < -3)
      x = -3; 
    this.owner.setLocation(x, this.owner.getY());
    // The time is read at x + 4, the column where the guide line is drawn.
    this.owner.setTime(TimelinePane.getInstance().valueAt(this.owner.getX() + 4));
    // Dragged far enough up: hide the marker and show the removal hint instead
    if (this.owner.dragStartY - event.getY() > 200) {
      this.owner.setVisible(false);
      // The popup is created once and kept until the pointer comes back within 200 px.
      if (this.owner.tooltipPopup == null) {
        this.owner.tooltipPopup = PopupFactory.getSharedInstance().getPopup(this.owner, this.owner.valueLabel, event.getXOnScreen(), event.getYOnScreen());
        this.owner.tooltipPopup.show();
      } 
    } else {
      this.owner.setVisible(true);
      if (this.owner.tooltipPopup != null) {
        this.owner.tooltipPopup.hide();
        this.owner.tooltipPopup = null;
      } 
    } 
  }
}
