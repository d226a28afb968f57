/*
 * Replaces the panel's off-screen buffer with a panel-sized image on each resize, dropping the
 * earlier contents; paintComponent redraws the whole frame every time.
 */
package R;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

final class ParticleResizeListener extends ComponentAdapter {
  private ParticleAnimationPanel panel;
  
  ParticleResizeListener(ParticleAnimationPanel panel) { this.panel = panel; }
  
  public final void componentResized(ComponentEvent event) { this.panel.buffer = new BufferedImage(this.panel.getWidth(), this.panel.getHeight(), BufferedImage.TYPE_INT_ARGB); }
}
