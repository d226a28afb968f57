/*
 * Turns a closing of the ETL progress dialog into a cancel request by setting the owning thread's
 * cancelled flag, which run polls between steps.
 */
package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EtlWindowListener extends WindowAdapter {
    private EtlExportThread owner;

    /**
     * Constructor.
     *
     * @param owner Thread.
     */
    EtlWindowListener(final EtlExportThread owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
        this.owner.cancelled = true;
    }
}
