package app.export;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import style.Fonts;

/**
 * One section of the media info dialog: a titled, read-only key/value table sized to its rows,
 * and for a stream a button that extracts that stream into a file of its own.
 */
public final class InfoTablePanel extends JPanel {

	private final DefaultTableModel model = new DefaultTableModel(0, 2);
	private final JButton extractButton = new JButton("\uf019");
	private File mediaFile;
	String streamIndex;
	String codecName;

	public InfoTablePanel() {
		setLayout(new BorderLayout());
		JTable table = new JTable(this.model);
		// No editor, so no cell can be edited.
		table.setDefaultEditor(Object.class, null);
		add(table, BorderLayout.CENTER);
		this.extractButton.setFont(Fonts.iconFont);
		this.extractButton.setFocusable(false);
		this.extractButton.setVisible(false);
		this.extractButton.addActionListener(new ExtractStreamListener(this));
		add(this.extractButton, BorderLayout.EAST);
	}

	public void setHeader(String header) {
		setBorder(new TitledBorder(header));
	}

	public void clearRows() {
		this.model.setRowCount(0);
	}

	public void addRow(String key, String value) {
		this.model.addRow(new Object[] { key, value });
	}

	public void setMediaFile(File file) {
		this.mediaFile = file;
	}

	/**
	 * Makes this a stream section: its extract button shows and writes that stream.
	 */
	public void setStreamInfo(String index, String codec) {
		this.streamIndex = index;
		this.codecName = codec;
		this.extractButton.setVisible(true);
	}

	File getMediaFile() {
		return this.mediaFile;
	}
}
