/*
 * Forwards each tick of the panel's 35 ms Swing timer, delivered on the event dispatch thread, to
 * the panel's update.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParticleTimerListener implements ActionListener {
  private ParticleAnimationPanel panel;
  
  ParticleTimerListener(ParticleAnimationPanel panel) { this.panel = panel; }
  
  public final void actionPerformed(ActionEvent event) { this.panel.update(); }
}
