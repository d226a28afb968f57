/*
 * Menu action that removes its marker by calling release, which drops it from the shared snapshot
 * state.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseMarkerAction implements ActionListener {
  private DelaySelector owner;
  
  CloseMarkerAction(DelaySelector owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent event) { this.owner.release(); }
}
