package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.media.StreamDemuxThread;

/**
 * Extracts the stream of an info section into the media's "_Stream_Export" folder.
 */
final class ExtractStreamListener implements ActionListener {

	private InfoTablePanel owner;

	ExtractStreamListener(InfoTablePanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new StreamDemuxThread(owner.getMediaFile(), owner.streamIndex, owner.codecName).start();
	}
}
