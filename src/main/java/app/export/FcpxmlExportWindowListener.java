/*
 * Interrupts the FcpxmlExportTask it was given when the watched window, here its progress dialog,
 * begins closing.
 */
package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FcpxmlExportWindowListener extends WindowAdapter
{
    private FcpxmlExportTask task;
    FcpxmlExportWindowListener(FcpxmlExportTask task)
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
