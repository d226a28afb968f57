/*
 * Animates a ring of 55 reused particles as a panel background, optionally with a progress fill,
 * percentage text, bars at the top and bottom, and rounded corners. A 35 ms Swing timer calls
 * update, which relaunches one particle per tick according to mode and requests a repaint.
 * paintComponent then draws every particle into an off-screen ARGB buffer with additive blending,
 * advances each one, blurs the buffer and copies it to the screen. Mouse moves also launch
 * particles into the same ring, double-clicks cycle the mode, and a resize listener reallocates
 * the buffer to the panel's size.
 */
package R;

import com.jhlabs.composite.AddComposite;
import com.jhlabs.image.BoxBlurFilter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.export.UiColors;
import style.Fonts;

public final class ParticleAnimationPanel extends JPanel {
    /**
     * Stays 1x1 until the resize listener replaces it with a panel-sized image.
     */
    BufferedImage buffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    /**
     * Additive blending, so overlapping particles brighten instead of covering each other.
     */
    private Composite particleComposite;
    private Color accentColor;
    private int cornerRadius;
    private boolean borderVisible;
    private int topBarWidth;
    private int bottomBarWidth;
    private BoxBlurFilter fadeBlur;
    private BoxBlurFilter glowBlur;
    /**
     * Fixed ring of particles. nextParticle is the slot the next launch overwrites; update and the
     * mouse motion listener share it, and it wraps from the last index back to 0.
     */
    ArrayList particles;
    int nextParticle;
    /**
     * Previous mouse position, which the motion listener uses to derive particle velocity.
     */
    int lastMouseX;
    int lastMouseY;
    /**
     * At -1 nothing is launched. Mode 1 launches past the right edge at a random height, moving
     * left 9.5 px per frame. Mode 2 launches just above the top at x 100..width+100, drifting left
     * and down. Mode 3 launches below the bottom, rising slowly up and to the left. Mode 0, and
     * any value above 3, uses the centre sweep driven by phase.
     */
    int mode;
    /**
     * Sweep position as a percentage of the width, advanced on every tick in each launching mode.
     */
    float phase;
    /**
     * Either +1 or -1. It reverses the sweep in wave mode and sets the sign of the launch velocity
     * in mode 0.
     */
    int direction;
    boolean wave;
    /**
     * A negative value hides progress and selects the stretched trails and the fade blur. Zero and
     * above select the glow blur and the percentage text, and values above 0 also draw the fill.
     */
    int progress;
    Timer timer;
    boolean darkMode;

    // Emits one particle for the current mode, repaints, and stops once the window is hidden.
    void update() {
        // Each branch rewrites one particle as a fresh launch at high alpha with fading on, so it
        // dims as it travels until it leaves the panel and resets.
        if (this.mode >= 0) {
            if (this.mode == 1) {
                ((Particle)this.particles.get(this.nextParticle)).randomizeColor();
                ((Particle)this.particles.get(this.nextParticle)).posX = (float)(this.getWidth() + 39);
                ((Particle)this.particles.get(this.nextParticle)).posY = (float)(Math.random() * (double)this.getHeight());
                ((Particle)this.particles.get(this.nextParticle)).velX = -9.5F;
                ((Particle)this.particles.get(this.nextParticle)).velY = 0.0F;
                ((Particle)this.particles.get(this.nextParticle)).size = 20;
                ((Particle)this.particles.get(this.nextParticle)).alpha = 250;
                ((Particle)this.particles.get(this.nextParticle)).fading = true;
                // The ring advances one slot, wrapping from index 54 back to 0.
                ++this.nextParticle;
                if (this.nextParticle > this.particles.size() - 1) {
                    this.nextParticle = 0;
                }

                // At 1.8 per tick, phase reaches 100.8 after 56 ticks and wraps to 0; in modes 1
                // to 3 it keeps counting but does not place particles.
                this.phase += 1.8F;
                if (this.phase >= 100.0F) {
                    this.phase = 0.0F;
                }
            } else if (this.mode == 2) {
                ((Particle)this.particles.get(this.nextParticle)).randomizeColor();
                ((Particle)this.particles.get(this.nextParticle)).posX = (float)((double)this.getWidth() * Math.random()) + 100.0F;
                ((Particle)this.particles.get(this.nextParticle)).posY = -8.0F;
                ((Particle)this.particles.get(this.nextParticle)).velX = -7.0F;
                ((Particle)this.particles.get(this.nextParticle)).velY = 1.5F;
                ((Particle)this.particles.get(this.nextParticle)).size = 2;
                ((Particle)this.particles.get(this.nextParticle)).alpha = 250;
                ((Particle)this.particles.get(this.nextParticle)).fading = true;
                ++this.nextParticle;
                if (this.nextParticle > this.particles.size() - 1) {
                    this.nextParticle = 0;
                }

                this.phase += 1.8F;
                if (this.phase >= 100.0F) {
                    this.phase = 0.0F;
                }
            } else if (this.mode == 3) {
                ((Particle)this.particles.get(this.nextParticle)).randomizeColor();
                ((Particle)this.particles.get(this.nextParticle)).posX = (float)((double)this.getWidth() * Math.random()) + 20.0F;
                ((Particle)this.particles.get(this.nextParticle)).posY = (float)(this.getHeight() + 10);
                ((Particle)this.particles.get(this.nextParticle)).velX = -0.9F;
                ((Particle)this.particles.get(this.nextParticle)).velY = -1.0F;
                ((Particle)this.particles.get(this.nextParticle)).size = 13;
                ((Particle)this.particles.get(this.nextParticle)).alpha = 250;
                ((Particle)this.particles.get(this.nextParticle)).fading = true;
                ++this.nextParticle;
                if (this.nextParticle > this.particles.size() - 1) {
                    this.nextParticle = 0;
                }

                this.phase += 1.8F;
                if (this.phase >= 100.0F) {
                    this.phase = 0.0F;
                }
            } else {
                ((Particle)this.particles.get(this.nextParticle)).randomizeColor();
                ((Particle)this.particles.get(this.nextParticle)).posX = this.phase * 0.01F * (float)(this.getWidth() + 50) + (float)((int)(Math.random() * 10.0D)) - 5.0F;
                ((Particle)this.particles.get(this.nextParticle)).posY = (float)(this.getHeight() / 2);
                ((Particle)this.particles.get(this.nextParticle)).velX = (float)(-2 * this.direction);
                // The mode 0 launch sits at the sweep point on the vertical centre. With width 400
                // and phase 50, x is 220..229, and the velocity points against the sweep
                // direction. Wave mode widens the vertical spread from ±0.45 to ±0.8.
                if (this.wave) {
                    ((Particle)this.particles.get(this.nextParticle)).velY = (float)Math.random() * 1.6F - 0.8F;
                } else {
                    ((Particle)this.particles.get(this.nextParticle)).velY = (float)Math.random() * 0.9F - 0.45F;
                }

                ((Particle)this.particles.get(this.nextParticle)).size = 4;
                ((Particle)this.particles.get(this.nextParticle)).alpha = 230;
                ((Particle)this.particles.get(this.nextParticle)).fading = true;
                ++this.nextParticle;
                if (this.nextParticle > this.particles.size() - 1) {
                    this.nextParticle = 0;
                }

                // In wave mode phase ping-pongs. For example, 98.8 + 2.6 = 101.4 flips direction
                // to -1 and the sweep heads back, so phase can overshoot 0..100 by up to one step.
                if (this.wave) {
                    this.phase += 2.6F * (float)this.direction;
                    if (this.phase >= 100.0F || this.phase <= 0.0F) {
                        this.direction = -this.direction;
                    }
                } else {
                    this.phase += 1.8F;
                    if (this.phase >= 100.0F) {
                        this.phase = 0.0F;
                    }
                }
            }
        }

        // The repaint leads to paintComponent, which is where the particles actually move.
        this.repaint();
        Window window;
        // The timer stops once the panel sits in a hidden window; a panel not yet in any window
        // keeps animating.
        if ((window = SwingUtilities.windowForComponent(this)) != null && !window.isVisible()) {
            System.out.println("[UI] animation stopped");
            this.timer.stop();
        }

    }

    public final void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public final void showBorder(boolean visible) {
        this.borderVisible = visible;
    }

    protected final void paintComponent(Graphics graphics) {
        // Everything is drawn to the buffer first, so the whole frame can be blurred and, when the
        // panel is not opaque, masked before it reaches the screen.
        Graphics2D bufferGraphics = (Graphics2D)this.buffer.getGraphics();
        bufferGraphics.setBackground(UiColors.background);
        bufferGraphics.clearRect(0, 0, this.getWidth(), this.getHeight());
        bufferGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Non-opaque panels get an extra tinted layer beneath the particles.
        if (!this.isOpaque()) {
            bufferGraphics.setColor(UiColors.translucentFill);
            bufferGraphics.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        }

        bufferGraphics.setComposite(this.particleComposite);

        for (Particle particle : (ArrayList<Particle>) this.particles) {
            bufferGraphics.setColor(particle.color);
            // For example, size 4 gives stretch 61, so the oval starts at posX - 61 and is 65 px
            // wide. Particles of size 65 or more get no stretch.
            int stretch = 65 - particle.size;
            // Without progress, fading particles are drawn stretched to the left
            if (this.progress < 0 && particle.fading) {
                bufferGraphics.fillOval((int)particle.posX - (stretch > 0 ? stretch : 0), (int)particle.posY - particle.size / 2, particle.size + (stretch > 0 ? stretch : 0), particle.size);
            } else {
                bufferGraphics.fillOval((int)particle.posX - particle.size / 2, (int)particle.posY - particle.size / 2, particle.size, particle.size);
            }
            // Particles advance here, once per painted frame, so extra repaints speed them up.
            particle.update();
        }

        // Bars use normal blending so their fill does not add to the particles. Each bar is
        // centred, 18 px wider than its width setting and 27 px tall; width 100 on a 400 px panel
        // starts at x 141 and spans 118 px.
        bufferGraphics.setComposite(AlphaComposite.SrcOver);
        bufferGraphics.setColor(UiColors.barFill);
        if (this.topBarWidth > 0) {
            bufferGraphics.fillRoundRect(this.getWidth() / 2 - (this.topBarWidth + 18) / 2, 0, this.topBarWidth + 18, 27, this.topBarWidth, 15);
        }

        if (this.bottomBarWidth > 0) {
            // The bottom bar starts 24 px above the bottom edge, so 3 of its 27 px fall outside
            // and its lower rounded corners are cut off.
            bufferGraphics.fillRoundRect(this.getWidth() / 2 - (this.bottomBarWidth + 18) / 2, this.getHeight() - 24, this.bottomBarWidth + 18, 27, this.bottomBarWidth, 15);
        }

        // Additive blending again, so the progress fill drawn below adds to the blurred particles.
        bufferGraphics.setComposite(this.particleComposite);
        Graphics2D screen;
        (screen = (Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        screen.setComposite(AlphaComposite.SrcOver);
        // The blur runs in place before the progress fill is drawn, so the fill keeps sharp edges.
        if (this.progress >= 0) {
            this.glowBlur.filter(this.buffer, this.buffer);
            if (this.progress > 0) {
                // Accent color at alpha 180, built once and then cached.
                if (this.accentColor == null) {
                    this.accentColor = new Color(UiColors.accentColor.getRed(), UiColors.accentColor.getGreen(), UiColors.accentColor.getBlue(), 180);
                }

                bufferGraphics.setColor(this.accentColor);
                // The fill width is progress percent of the panel; 25 on a 400 px panel fills x
                // 0..99. The next line adds a 2 px edge at 98..99 that is blended twice and so
                // looks brighter.
                bufferGraphics.fillRect(0, 0, (int)((float)this.progress * 0.01F * (float)this.getWidth()), this.getHeight());
                bufferGraphics.fillRect((int)((float)this.progress * 0.01F * (float)this.getWidth()) - 2, 0, 2, this.getHeight());
            }
        } else {
            this.fadeBlur.filter(this.buffer, this.buffer);
        }

        // When the panel is not opaque, a rounded rectangle is drawn first. The buffer is then
        // drawn with SrcIn, which scales each buffer pixel by the alpha already on the
        // destination.
        if (this.isOpaque()) {
            screen.drawImage(this.buffer, 0, 0, null);
        } else {
            screen.setBackground(UiColors.background);
            screen.clearRect(0, 0, this.getWidth(), this.getHeight());
            screen.setColor(UiColors.maskFill);
            screen.fillRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, this.cornerRadius, this.cornerRadius);
            screen.setComposite(AlphaComposite.SrcIn);
            screen.drawImage(this.buffer, 0, 0, null);
        }

        screen.setComposite(AlphaComposite.SrcOver);
        screen.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The percentage is drawn twice, one pixel apart, to give the text a shadow.
        if (this.progress >= 0) {
            screen.setFont(Fonts.progressFont);
            screen.setColor(UiColors.textShadow);
            screen.drawString(this.progress + "%", 21, 50);
            screen.setColor(UiColors.progressText);
            screen.drawString(this.progress + "%", 20, 49);
        }

        if (this.borderVisible) {
            screen.setColor(UiColors.borderColor);
            screen.drawRoundRect(0, 0, this.getWidth() - 1, this.getHeight() - 1, this.cornerRadius, this.cornerRadius);
        }

        // The buffer's Graphics is released after every frame, and a new one is obtained on the
        // next paint.
        bufferGraphics.dispose();
    }

    public final void setTopBarWidth(int width) {
        this.topBarWidth = width;
    }

    public final void setBottomBarWidth(int width) {
        this.bottomBarWidth = width;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setWave(boolean wave) {
        this.wave = wave;
    }

    public final void setMode(int mode) {
        // Entering mode 0 from another mode restarts the sweep at the left edge; other mode
        // changes leave phase as it is.
        if (this.mode != 0 && mode == 0) {
            this.phase = 0.0F;
        }

        this.mode = mode;
    }

    public final void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public ParticleAnimationPanel() {
        this.particleComposite = new AddComposite(1.0F);
        this.cornerRadius = 12;
        this.borderVisible = false;
        this.topBarWidth = 0;
        this.bottomBarWidth = 0;
        // The fade blur spreads mostly sideways (12 by 2) and is used when there is no progress;
        // the glow blur is even (8 by 8) and is used with progress.
        this.fadeBlur = new BoxBlurFilter(12, 2, 2);
        this.glowBlur = new BoxBlurFilter(8, 8, 2);
        this.nextParticle = 0;
        this.lastMouseX = 0;
        this.lastMouseY = 0;
        // Launching starts off; double-clicks leave a negative mode alone, so setMode is what
        // turns launching on.
        this.mode = -1;
        this.phase = 0.0F;
        this.direction = 1;
        this.wave = false;
        // darkMode, progress and wave are set before the particles are built, because each
        // particle picks its color from them; progress 0 shows the glow blur and 0% text.
        this.progress = 0;
        this.darkMode = false;
        // The particles are built before layout, when width and height are 0, so each starts at
        // (0, 0) with maxSize 15 until it resets.
        this.particles = new ArrayList(55);

        for(int i = 0; i < 55; ++i) {
            this.particles.add(new Particle(this));
        }

        // Ticks every 35 ms, which is about 28 launches a second.
        this.timer = new Timer(35, new ParticleTimerListener(this));
        this.timer.setRepeats(true);
        this.timer.start();
        this.addComponentListener(new ParticleResizeListener(this));
        this.addMouseListener(new ParticleClickListener(this));
        this.addMouseMotionListener(new ParticleMouseMotionListener(this));
    }
}
