package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.export.MessageDialogs;
import org.daltanix.main.AppContext;
import text.UiStrings;

/**
 * The Online menu: align the editor's text to the media, transcribe the media, text to speech, and
 * the config centre's about reply; switched on the item's action command. The server calls run on
 * an {@link OnlineJobThread}.
 */
final class OnlineMenuListener implements ActionListener {
	/** The main window. */
	private MainFrame owner;

	OnlineMenuListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		String command = e.getActionCommand();
		// Both server jobs send the media's audio and id.
		if ((command.equals("align") || command.equals("transcribe")) && AppContext.getInstance().getMedia() == null) {
			MessageDialogs.showMessage(UiStrings.noMediaLoaded);
			return;
		}
		String text = EditorRegistry.getInstance().document.getText();
		new OnlineJobThread(command, text).start();
	}
}
