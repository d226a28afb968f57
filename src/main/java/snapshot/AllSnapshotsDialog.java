/*
 * Opens a modal dialog that starts a SnapshotCapturer on the list field and receives its progress,
 * message and finish callbacks as a ProgressListener. Each callback posts an AllSnapshotsTask to
 * the event thread, which calls back into showProgress, showMessage or listEntries. After
 * finishing, the frames appear as thumbnails in a wrapping list and Save is enabled. Save writes
 * each entry whose selected flag is set, then closes the dialog and reports the folder.
 */
package snapshot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import app.export.MessageDialogs;
import app.media.SnapshotCapturer;
import app.media.SnapshotEntry;
import core.SnapshotState;
import i18n.Strings;
import lang.ButtonStrings;
import log.LogBuffer;
import text.UiStrings;
import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import util.AppUtils;
import util.ProgressListener;

/**
 * Captures one frame at every snapshot marker, lists them, and saves the chosen ones as PNG into
 * the media's _Snapshots folder. A click on an entry toggles its choice.
 */
public final class AllSnapshotsDialog extends JDialog implements ProgressListener {

	/**
	 * Filled by the capture thread; listEntries and save read it on the event thread after the
	 * finish callback.
	 */
	private ArrayList<SnapshotEntry> list = new ArrayList<SnapshotEntry>();
	/**
	 * Package-visible with the list so the shared listener can reach them.
	 */
	DefaultListModel<SnapshotEntry> model = new DefaultListModel<SnapshotEntry>();
	JList<SnapshotEntry> entryList = new JList<SnapshotEntry>(model);
	private JProgressBar progressBar = new JProgressBar();
	private JLabel statusLabel = new JLabel(" ");
	private JButton saveButton = new JButton(Strings.save);
	private JButton cancelButton = new JButton(Strings.cancel);
	/**
	 * Thumbnails keyed by entry, built once in listEntries and read by the renderer.
	 */
	private Map<SnapshotEntry, ImageIcon> thumbnails = new HashMap<SnapshotEntry, ImageIcon>();
	/**
	 * The number of markers when the dialog opens, shown as the denominator of the progress text.
	 */
	private int total;

	public AllSnapshotsDialog() {
		super(DaltaNix.mainFrame, true);
		this.setTitle(UiStrings.snapshotsTitle);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this.total = SnapshotState.getInstance().getMarks().size();
		// At least 1, so the bar keeps a valid range even with no markers.
		this.progressBar.setMaximum(Math.max(1, this.total));
		this.progressBar.setStringPainted(true);
		this.progressBar.setString("0 / " + this.total);

		this.entryList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// Horizontal wrap with -1 rows lays the entries out as a grid as wide as the viewport.
		this.entryList.setVisibleRowCount(-1);
		this.entryList.setCellRenderer(new EntryRenderer());
		AllSnapshotsListener listener = new AllSnapshotsListener(this);
		this.entryList.addMouseListener(listener);

		// Stays disabled until listEntries finds at least one frame.
		this.saveButton.setEnabled(false);
		// The shared listener tells the two buttons apart by these commands.
		this.saveButton.setActionCommand("save");
		this.saveButton.addActionListener(listener);
		this.cancelButton.setActionCommand("cancel");
		this.cancelButton.addActionListener(listener);

		JPanel top = new JPanel(new BorderLayout(0, 4));
		top.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		top.add(this.progressBar, BorderLayout.CENTER);
		top.add(this.statusLabel, BorderLayout.SOUTH);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(this.saveButton);
		buttons.add(this.cancelButton);

		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(top, BorderLayout.NORTH);
		this.getContentPane().add(new JScrollPane(this.entryList), BorderLayout.CENTER);
		this.getContentPane().add(buttons, BorderLayout.SOUTH);
		this.setSize(new Dimension(760, 520));
		AppUtils.prepareWindow(this);

		// Capture starts last, once every component exists, because its callbacks post tasks that
		// update them.
		SnapshotCapturer c = new SnapshotCapturer(this.list);
		c.setListener(this);
		c.start();
	}

	/**
	 * Number of frames captured so far (capture thread).
	 */
	public void onProgress(final int count) {
		// Called on the capture thread, so each update goes to the event thread via invokeLater.
		SwingUtilities.invokeLater(new AllSnapshotsTask(this, "progress", count, null));
	}

	public void onMessage(final String message) {
		SwingUtilities.invokeLater(new AllSnapshotsTask(this, "message", 0, message));
	}

	/**
	 * All markers are done: the captured frames are listed.
	 */
	public void onFinished() {
		SwingUtilities.invokeLater(new AllSnapshotsTask(this, "finished", 0, null));
	}

	/** Shows the count of frames captured so far (EDT). */
	void showProgress(final int count) {
		progressBar.setValue(count);
		progressBar.setString(count + " / " + total);
	}

	/** Shows a status message (EDT). */
	void showMessage(final String message) {
		statusLabel.setText(message);
	}

	/** Lists the captured frames (EDT). */
	void listEntries() {
		model.clear();
		for (SnapshotEntry entry : list) {
			BufferedImage image = entry.getImage();
			// Width 160 with the aspect kept: 1920 by 1080 gives 1080 * 160 / 1920 = 90; both
			// divisor and result are at least 1.
			int h = Math.max(1, image.getHeight() * 160 / Math.max(1, image.getWidth()));
			thumbnails.put(entry, new ImageIcon(image.getScaledInstance(160, h, Image.SCALE_SMOOTH)));
			model.addElement(entry);
		}
		// The bar is filled to its maximum, whatever count was last reported.
		progressBar.setValue(progressBar.getMaximum());
		saveButton.setEnabled(!list.isEmpty());
	}

	/**
	 * Writes the chosen frames as Snapshot-<ms>.png, then closes and names the folder.
	 */
	void save() {
		File folder = new File(AppUtils.suffixedDirectory(AppContext.getInstance().getMedia().getPath(), "_Snapshots"));
		folder.mkdirs();
		for (SnapshotEntry entry : this.list) {
			if (!entry.isSelected()) continue;
			// Named by the entry's time in milliseconds, so two entries with the same time write
			// the same file.
			File file = new File(folder, "Snapshot-" + entry.getTimeMillis() + ".png");
			try {
				ImageIO.write(entry.getImage(), "png", file);
			} catch (IOException e) {
				// A failed write is logged and the remaining entries are still saved.
				LogBuffer.appendLine("[Snapshot] " + file.getAbsolutePath() + ": " + e.getMessage());
			}
		}
		// The dialog closes before the message showing the folder appears.
		this.dispose();
		MessageDialogs.showMessage(ButtonStrings.snapshotSavedPrefix + folder.getAbsolutePath());
	}

	/**
	 * Thumbnail above the entry's "◆/◇ time" text.
	 */
	private final class EntryRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Passes false for the selection so the list's own highlight is never painted; save
			// goes only by each entry's selected flag.
			JLabel label = (JLabel)super.getListCellRendererComponent(l, value, index, false, cellHasFocus);
			label.setIcon(thumbnails.get(value));
			label.setVerticalTextPosition(JLabel.BOTTOM);
			label.setHorizontalTextPosition(JLabel.CENTER);
			label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			return label;
		}
	}
}
