/*
 * Handles hover, press, release and right-click on a marker. Hovering expands it to show its guide
 * line, and press and release bracket a drag. Releasing while it is hidden removes it, and a
 * right-click opens the delay menu.
 */
package R;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class DelaySelectorMouseListener implements MouseListener {
  private DelaySelector owner;
  
  DelaySelectorMouseListener(DelaySelector owner) { this.owner = owner; }
  
  public final void mouseReleased(MouseEvent event) {
    // The marker is hidden only after the drag listener has taken it past the removal distance;
    // the hint popup is closed before the marker is released.
    if (!this.owner.isVisible()) {
      if (this.owner.tooltipPopup != null) {
        this.owner.tooltipPopup.hide();
        this.owner.tooltipPopup = null;
      } 
      this.owner.release();
    } 
    this.owner.dragging = false;
  }
  
  public final void mousePressed(MouseEvent event) {
    this.owner.dragStartX = event.getX();
    this.owner.dragStartY = event.getY();
    this.owner.dragging = true;
  }
  
  public final void mouseExited(MouseEvent event) {
    // During a drag the marker stays 200 px tall, so the line remains visible if the pointer slips
    // outside.
    if (!this.owner.dragging)
      this.owner.setSize(9, 14); 
  }
  
  public final void mouseEntered(MouseEvent event) { this.owner.setSize(9, 200); }
  
  public final void mouseClicked(MouseEvent event) {
    if (event.getButton() == MouseEvent.BUTTON3 && this.owner.settingsMenu != null) {
      // Syncs the radio selection with the current delay before showing the menu at the click
      // point.
      switch (this.owner.delay) {
        case 100:
          this.owner.fastItem.setSelected(true);
          break;
        case 500:
          this.owner.mediumItem.setSelected(true);
          break;
        case 900:
          this.owner.slowItem.setSelected(true);
          break;
      } 
      this.owner.settingsMenu.show(this.owner, event.getX(), event.getY());
    } 
  }
}
