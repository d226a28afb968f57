package app.export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.AppContext;
import timeline.PlaybackClock;

/**
 * The info line of the side settings panel: a double click moves the playhead to the start of the entry it shows.
 */
final class InfoMouseListener extends MouseAdapter {

	private SettingsPanel panel;

	InfoMouseListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		TimeSpan item = AppContext.getInstance().getCurrentItem();
		if ((e.getClickCount() == 2) && (item != null)) {
			PlaybackClock.getInstance().seek(item.start);
		}
	}
}
