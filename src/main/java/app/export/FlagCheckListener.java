package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.daltanix.main.AppContext;

/**
 * The flag box of the side settings panel: flags or unflags the entry under the playhead.
 */
final class FlagCheckListener implements ItemListener {

	private SettingsPanel panel;

	FlagCheckListener(final SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		TimeSpan item = AppContext.getInstance().getCurrentItem();
		if (item != null) {
			item.setFlagged(e.getStateChange() == ItemEvent.SELECTED);
			AppContext.getInstance().setChanged(true);
		}
	}
}
