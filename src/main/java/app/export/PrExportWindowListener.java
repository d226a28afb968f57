/*
 * Interrupts the PrExportTask it was given when the watched window, its progress dialog, begins
 * closing.
 */
package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PrExportWindowListener extends WindowAdapter
{
    private PrExportTask task;
    PrExportWindowListener(PrExportTask task)
    {
        super();
        this.task = task;
    }
    @Override
    public final void windowClosing(WindowEvent e)
    {
        task.interrupt();
    }
}
