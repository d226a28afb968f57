/*
 * Cancel button of the XML export dialog: it records result 0 and hides the dialog without
 * disposing it, so callers can still read getResult.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XmlCancelListener implements ActionListener
{
	private XmlExportDialog owner;

	XmlCancelListener(XmlExportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		owner.result = 0;
		owner.setVisible(false);
	}
}
