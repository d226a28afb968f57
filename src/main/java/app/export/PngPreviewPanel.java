/*
 * Paints the preview of a PNG subtitle frame. A checkerboard is drawn over dark gray, then the
 * owner's frame size is letterboxed into the panel with the image inside, then a red resolution
 * caption. All frame state is read from the owning PngSubtitleDialog's fields. While pressed is
 * set and previewImage exists, that image is shown; otherwise a fresh image is rendered through
 * the owner's renderer on every paint and stored in renderedImage.
 */
package app.export;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import style.Fonts;
import i18n.Strings;

final class PngPreviewPanel extends JPanel
{
    private int cellSize = 12;
    private PngSubtitleDialog owner;

    PngPreviewPanel(PngSubtitleDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override protected final void paintComponent(Graphics g)
    {
        g.clearRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, getWidth(), getHeight());

        int xx = 0;
        int yy = 0;

        g.setColor(UiColors.checkerColor);

        // Even rows fill columns 0, 2, 4 and so on, and odd rows shift one cell right. The <=
        // tests let partly visible cells at the right and bottom edges be drawn and clipped.
        while (yy * cellSize <= getHeight())
        {
            while (xx * cellSize <= getWidth())
            {
                if (yy % 2 == 0)
                {
                    g.fillRect(xx * cellSize, yy * cellSize, cellSize, cellSize);
                    xx = xx + 2;
                }
                else
                {
                    g.fillRect((xx + 1) * cellSize, yy * cellSize, cellSize, cellSize);
                    xx = xx + 2;
                }

            }

            xx = 0;
            yy++;
        }

        g.setColor(UiColors.frameColor);

        // paint inner image
        if ((float) getWidth() / owner.width * owner.height > getHeight())
        {
            int h = getHeight();
            float sc = (float) h / owner.height;
            int w = (int) (owner.width * sc);
            int dx = (getWidth() - w) / 2;
            g.fillRect(dx, 0, w, h);

            if (owner.pressed && owner.previewImage != null)
            {
                g.drawImage(owner.previewImage, dx, 0, w, h, null);
            }
            else
            {
                // Rendering always happens at the frame's full size, and drawImage scales the
                // result into the box computed above.
                owner.renderedImage = owner.renderer.render(owner.width, owner.height, owner.previewText,
                        owner.style);
                g.drawImage(owner.renderedImage, dx, 0, w, h, null);
            }
        }
        else
        {
            int w = getWidth();
            float sc = (float) w / owner.width;
            int h = (int) (owner.height * sc);
            int dy = (getHeight() - h) / 2;
            g.fillRect(0, dy, w, h);

            if (owner.pressed && owner.previewImage != null)
            {
                g.drawImage(owner.previewImage, 0, dy, w, h, null);
            }
            else
            {
                owner.renderedImage = owner.renderer.render(owner.width, owner.height, owner.previewText,
                        owner.style);
                g.drawImage(owner.renderedImage, 0, dy, w, h, null);
            }
        }

        g.setColor(Color.RED);
        g.setFont(Fonts.labelFont);
        g.drawString(Strings.resolutionPrefix+owner.width+" x "+owner.height, 20,32);
    }
}
