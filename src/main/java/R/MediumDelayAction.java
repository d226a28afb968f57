/*
 * Menu action that switches its marker to the medium delay of 500, with its icon, through
 * setDelay.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MediumDelayAction implements ActionListener {
  private DelaySelector owner;
  
  MediumDelayAction(DelaySelector owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent event) { this.owner.setDelay(500); }
}
