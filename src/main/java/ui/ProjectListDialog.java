/*
 * Builds a modal list from whatever PlaybackClock.getProjectList returns, kept in that order, and
 * selects its first row. The Delete, Open and Cancel buttons all send their action command to one
 * ProjectListListener, which calls deleteSelected, openSelected or dispose. Open is the default
 * button, so Enter opens the selected backup.
 */
package ui;

import lang.ButtonStrings;
import timeline.PlaybackClock;
import util.AppUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.daltanix.main.DaltaNix;

/**
 * Lists the backup projects, newest first, to open or delete one.
 */
public final class ProjectListDialog extends JDialog {

	private DefaultListModel<File> model = new DefaultListModel<File>();
	private JList<File> list;

	/**
	 * Creates the modal dialog.
	 */
	public ProjectListDialog() {
		super(DaltaNix.mainFrame, ButtonStrings.projectListTitle, true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		for (File file : PlaybackClock.getInstance().getProjectList()) {
			this.model.addElement(file);
		}
		this.list = new JList<File>(this.model);
		this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setCellRenderer(new ProjectCellRenderer());
		// On an empty list nothing is selected, so Open and Delete then find a null value and do
		// nothing.
		if (!this.model.isEmpty()) {
			this.list.setSelectedIndex(0);
		}
		getContentPane().add(new JScrollPane(this.list), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ProjectListListener listener = new ProjectListListener(this);
		JButton deleteButton = new JButton(ButtonStrings.deleteButtonText);
		deleteButton.setActionCommand("delete");
		deleteButton.addActionListener(listener);
		buttonPanel.add(deleteButton);
		JButton openButton = new JButton(ButtonStrings.openButtonText);
		openButton.setActionCommand("open");
		openButton.addActionListener(listener);
		buttonPanel.add(openButton);
		JButton cancelButton = new JButton(ButtonStrings.cancelText);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(listener);
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(openButton);

		setSize(520, 360);
		AppUtils.prepareWindow(this);
	}

	void openSelected() {
		File file = this.list.getSelectedValue();
		if (file == null) {
			return;
		}
		// The dialog is disposed before PlaybackClock.openBackup runs, so it is already gone while
		// the backup loads.
		dispose();
		PlaybackClock.openBackup(file);
	}

	void deleteSelected() {
		File file = this.list.getSelectedValue();
		// The row is removed only when File.delete reports success; if the delete fails, the list
		// stays unchanged and nothing is shown to the user.
		if ((file != null) && file.delete()) {
			this.model.removeElement(file);
		}
	}

	/**
	 * Shows a backup as its name and the time it was saved.
	 */
	private static final class ProjectCellRenderer extends DefaultListCellRenderer {
		private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
				final boolean isSelected, final boolean cellHasFocus) {
			File file = (File) value;
			// The cell shows the name, four spaces, then the last-modified time to the minute. A
			// file that no longer exists has lastModified 0, so it shows the epoch in local time.
			String text = file.getName() + "    " + this.dateFormat.format(new Date(file.lastModified()));
			// Because the built string is passed in place of the File, the default renderer uses
			// it as the label text.
			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}
	}
}
