package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener for export image thread.
 */
final class ImageWindowListener extends WindowAdapter {
    private ImageExportThread owner;

    /**
     * Constructor.
     *
     * @param owner Thread.
     */
    ImageWindowListener(final ImageExportThread owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        // The flag is checked only between entries, so the image in progress still finishes.
        this.owner.cancelled = true;
    }
}
