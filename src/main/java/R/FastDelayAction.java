/*
 * Menu action that switches its marker to the fast delay of 100, with its icon, through setDelay.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FastDelayAction implements ActionListener {
  private DelaySelector owner;
  
  FastDelayAction(DelaySelector owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent event) { this.owner.setDelay(100); }
}
