package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;

import com.google.gson.JsonObject;

import app.export.MediaInfoDialog;
import app.export.MergeDialog;
import app.export.TimeSpan;
import app.media.GifExporter;
import app.media.MediaProbe;
import lang.ButtonStrings;
import log.LogBuffer;

import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.MediaFile;
import org.daltanix.main.PlaySectionThread;

/**
 * The media tools of the main window (media info, merge, GIF, recent files, play from span, log),
 * switched on the item's action command.
 */
final class MediaToolsMenuListener implements ActionListener {
	/** The main window. */
	private MainFrame owner;

	MediaToolsMenuListener(final MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		AppContext context = AppContext.getInstance();
		switch (e.getActionCommand()) {
		case "mediaInfo":
			MediaInfoDialog info = new MediaInfoDialog();
			MediaFile media = context.getMedia();
			if (media != null) {
				JsonObject probe = MediaProbe.probe(media.getFile(), true);
				if (probe != null) {
					probe.addProperty("mid", media.getHash());
				}
				info.showMediaInfo(media.getFile(), probe);
			}
			info.setVisible(true);
			break;
		case "mergeVideos":
			new MergeDialog().setVisible(true);
			break;
		case "gif":
			// The in/out range when it is set, else the span under the playhead.
			TimeSpan span = context.getCurrentItem();
			if ((context.getRangeStart() >= 0) && (context.getRangeEnd() > context.getRangeStart())) {
				span = new TimeSpan("");
				span.start = context.getRangeStart();
				span.end = context.getRangeEnd();
			}
			if (span != null) {
				new GifExporter(span, null).start();
			}
			break;
		case "playSpan":
			TimeSpan item = context.getCurrentItem();
			if (item != null) {
				new PlaySectionThread(item.start, 0).start();
			}
			break;
		case "showLog":
			TextEditDialog log = new TextEditDialog(null, ".txt", LogBuffer.getLog());
			log.setTitle(ButtonStrings.logTitle);
			log.setEditable(false);
			log.setVisible(true);
			break;
		case "openRecent":
			// A recent item's text is the file's path.
			File file = new File(((JMenuItem) e.getSource()).getText());
			DaltaNix.getInstance().openDroppedFiles(List.of(file).iterator());
			break;
		default:
			break;
		}
	}
}
