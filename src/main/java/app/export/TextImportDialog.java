/*
 * Dialog for pasting or loading text to insert into the editor. The browse button fills the text
 * area from a file through ImportBrowseListener. The confirm button hands non-blank text to the
 * editor through ImportConfirmListener and closes the dialog. The second constructor builds the
 * same dialog and preloads a file's text.
 */
package app.export;

import i18n.Strings;
import icons.AppIcons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import util.AppUtils;

public final class TextImportDialog extends JDialog
{
	JTextArea textArea;

	public TextImportDialog()
	{
		super();
		setIconImage(AppIcons.appIcon);
		setTitle(Strings.importTextTitle);
		setMinimumSize(new Dimension(500, 400));
		setBounds(100, 100, 542, 453);

		JScrollPane scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		textArea = new JTextArea();
		scrollPane.setViewportView(textArea);

		JPanel btnPanel = new JPanel();
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		btnPanel.setLayout(new BorderLayout(0, 0));

		{
			JButton confirmBtn = new JButton(Strings.confirm);
			confirmBtn.addActionListener(new ImportConfirmListener(this));
			btnPanel.add(confirmBtn, BorderLayout.EAST);
		}
		{
			JButton browseBtn = new JButton(Strings.openTextFile);
			btnPanel.add(browseBtn, BorderLayout.WEST);
			browseBtn.addActionListener(new ImportBrowseListener(this));
		}

		AppUtils.prepareWindow(this);
	}

	/**
	 * Opens with the text of a file in the text area.
	 */
	public TextImportDialog(final File file)
	{
		this();
		// This runs after this() has built textArea, so the field is non-null here.
		textArea.setText(FileContents.readText(file));
	}
}
