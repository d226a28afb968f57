package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the Save button press to the owning dialog's savePng.
 */
final class SavePngListener implements ActionListener
{
    private PngSubtitleDialog owner;

    SavePngListener(PngSubtitleDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.savePng();
    }
}
