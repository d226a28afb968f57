/*
 * Menu action that switches its marker to the slow delay of 900, with its icon, through setDelay.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SlowDelayAction implements ActionListener {
  private DelaySelector owner;
  
  SlowDelayAction(DelaySelector owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent event) { this.owner.setDelay(900); }
}
