/*
 * Launches a particle at the cursor on each mouse move, jittered by up to 5 px. It takes the next
 * slot of the panel's shared ring, so it overwrites whichever particle the timer would reuse next.
 */
package R;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ParticleMouseMotionListener extends MouseMotionAdapter {
  private ParticleAnimationPanel panel;
  
  ParticleMouseMotionListener(ParticleAnimationPanel panel) { this.panel = panel; }
  
  public final void mouseMoved(MouseEvent event) {
    ((Particle)this.panel.particles.get(this.panel.nextParticle)).posX = (float)(event.getX() + (int)(Math.random() * 10.0D) - 5);
    ((Particle)this.panel.particles.get(this.panel.nextParticle)).posY = (float)(event.getY() + (int)(Math.random() * 10.0D) - 5);
    ((Particle)this.panel.particles.get(this.panel.nextParticle)).velX = (float)(event.getX() - this.panel.lastMouseX) + (float)Math.random() * 0.4F;
    ((Particle)this.panel.particles.get(this.panel.nextParticle)).velY = (float)(event.getY() - this.panel.lastMouseY) + (float)Math.random() * 0.4F;
    ((Particle)this.panel.particles.get(this.panel.nextParticle)).size = 30;
    ((Particle)this.panel.particles.get(this.panel.nextParticle)).alpha = 220;
    ((Particle)this.panel.particles.get(this.panel.nextParticle)).fading = true;
    this.panel.nextParticle++;
    if (this.panel.nextParticle > this.panel.particles.size() - 1)
      this.panel.nextParticle = 0; 
    // Stored so the next move can measure its travel from here.
    this.panel.lastMouseX = event.getX();
    this.panel.lastMouseY = event.getY();
  }
}
