/*
 * A double-click cycles the panel's launch mode through 0, 1, 2, 3 and back to 0; a negative mode,
 * with launching off, is left unchanged.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ParticleClickListener extends MouseAdapter {
  private ParticleAnimationPanel panel;
  
  ParticleClickListener(ParticleAnimationPanel panel) { this.panel = panel; }
  
  public final void mouseClicked(MouseEvent event) {
    if (event.getClickCount() == 2 && this.panel.mode >= 0) {
      this.panel.mode++;
      if (this.panel.mode > 3)
        this.panel.mode = 0; 
    } 
  }
}
