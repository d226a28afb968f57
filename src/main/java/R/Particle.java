/*
 * Holds one particle's position, velocity, size and translucent color for the animation panel,
 * which draws it and calls update once per painted frame. A particle starts faint and growing at a
 * random spot. The panel can relaunch it at any time by overwriting its fields, and it resets
 * itself once it leaves the panel by more than its full size.
 */
package R;

import java.awt.Color;

final class Particle {
  float posX;
  
  float posY;
  
  float velX;
  
  float velY;
  
  int size;
  
  private int maxSize;
  
  int alpha;
  
  private int red;
  
  private int green;
  
  private int blue;
  
  boolean fading;
  
  Color color;
  
  private ParticleAnimationPanel owner;
  
  private void reset() {
    this.posX = (int)(Math.random() * this.owner.getWidth());
    this.posY = (int)(Math.random() * this.owner.getHeight());
    this.velX = (float)(Math.random() * 8.0D) - 4.0F;
    this.velY = (float)(Math.random() * 8.0D) - 4.0F;
    // On a 300 px wide panel, maxSize falls in 15..114; before layout the width is 0, so it is 15.
    this.maxSize = (int)(Math.random() * this.owner.getWidth() / 3.0D) + 15;
    this.size = this.maxSize;
    randomizeColor();
    this.alpha = 15;
    this.color = new Color(this.red, this.green, this.blue, this.alpha);
    this.fading = false;
  }
  
  /**
   * The palette is chosen from the owner's state. Dark mode gives reds, and light mode with
   * negative progress and no wave gives blues. Otherwise any mix is possible, with green kept
   * below 100 when red exceeds 180.
   */
  public final void randomizeColor() {
    if (this.owner.darkMode) {
      this.red = (int)(Math.random() * 50.0D) + 200;
      this.green = (int)(Math.random() * 100.0D);
      this.blue = (int)(Math.random() * 50.0D) + 10;
    } else if (this.owner.progress < 0 && !this.owner.wave) {
      this.blue = (int)(Math.random() * 40.0D) + 190;
      if (this.blue > 180) {
        this.green = (int)(Math.random() * 60.0D) + 80;
      } else {
        this.green = (int)(Math.random() * 150.0D);
      } 
      this.red = (int)(Math.random() * 45.0D) + 5;
    } else {
      this.red = (int)(Math.random() * 230.0D) + 10;
      if (this.red > 180) {
        this.green = (int)(Math.random() * 100.0D);
      } else {
        this.green = (int)(Math.random() * 230.0D) + 10;
      } 
      this.blue = (int)(Math.random() * 240.0D) + 10;
    } 
  }
  
  public Particle(ParticleAnimationPanel owner) {
    this.owner = owner;
    this.fading = false;
    reset();
  }
  
  public final void update() {
    // A relaunched particle gets a small size but keeps its maxSize, so it swells back by 1 px per
    // frame.
    if (this.size < this.maxSize)
      this.size++; 
    // Fading steps alpha down by 4 until it is 4 or less, so 250 ends at 2. Otherwise alpha climbs
    // from 15 and stops at 111. The color is rebuilt only when alpha changes.
    if (this.fading) {
      if (this.alpha > 4) {
        this.alpha -= 4;
        this.color = new Color(this.red, this.green, this.blue, this.alpha);
      } 
    } else if (this.alpha < 110) {
      this.alpha += 4;
      this.color = new Color(this.red, this.green, this.blue, this.alpha);
    } 
    this.posX += this.velX;
    this.posY += this.velY;
    // Resets only once the particle is past an edge by more than maxSize, so its whole oval has
    // left the panel.
    if (this.posX + this.maxSize < 0.0F || this.posX - this.maxSize > this.owner.getWidth() || this.posY + this.maxSize < 0.0F || this.posY - this.maxSize > this.owner.getHeight())
      reset(); 
  }
}
