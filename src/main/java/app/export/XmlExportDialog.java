/*
 * Modal dialog that collects an XML source file and an output path for export. The top panel opens
 * a source picker through LoadFileMouseListener, which fills selectedFile, statusLabel and
 * infoArea. The bottom row holds pathField, prefilled from ExportSettings and replaceable through
 * BrowseXmlListener, which calls chooseFile. ExportListener validates these fields and starts the
 * export, XmlCancelListener hides the dialog, and callers read getResult and getSelectedFile
 * afterward.
 */
package app.export;

import i18n.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import icons.AppIcons;
import style.Fonts;
import util.AppUtils;

public final class XmlExportDialog extends JDialog
{
	private final JPanel contentPanel = new JPanel();
	/**
	 * Output path. ExportListener reads it raw, so hand-typed text is checked only there.
	 */
	JTextField pathField;
	JLabel statusLabel;
	/**
	 * Shows the hint, the chosen source's info or an invalid-source message.
	 */
	JTextArea infoArea;
	/**
	 * Source picked through the top panel. It is null until a readable source is chosen, and it is
	 * reset to null when a chosen file yields no info.
	 */
	File selectedFile;
	/**
	 * Stays 0 until ExportListener starts an export and sets it to 1. XmlCancelListener puts it back
	 * to 0.
	 */
	int result = 0;

	public XmlExportDialog()
	{
		super();
		setIconImage(AppIcons.appIcon);
		setResizable(false);
		// Modal, so setVisible(true) blocks the caller until the dialog is hidden or disposed.
		setModal(true);
		setTitle(Strings.exportXmlTitle);
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 457, 370);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 8));
		{
			JPanel bottomPanel = new JPanel();
			contentPanel.add(bottomPanel, BorderLayout.SOUTH);
			bottomPanel.setLayout(new BorderLayout(0, 0));
			{
				JLabel label = new JLabel(Strings.outputPathLabel);
				bottomPanel.add(label, BorderLayout.WEST);
			}
			{
				pathField = new JTextField();
				// The default output is <output dir>/<full name>.xml from the shared settings; a
				// dir of /out and a name of clip give /out/clip.xml.
				File outputFile = new File(ExportSettings.getInstance().getOutputDir(),
					ExportSettings.getInstance().getFullName() + ".xml");
				pathField.setText(outputFile.getAbsolutePath());
				bottomPanel.add(pathField);
			}
			{
				final JButton browseButton = new JButton(Strings.browse);
				browseButton.addActionListener(new BrowseXmlListener(this));
				bottomPanel.add(browseButton, BorderLayout.EAST);
			}
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBorder(new TitledBorder(null, Strings.sourceInfoTitle, TitledBorder.CENTER, TitledBorder.TOP));
			contentPanel.add(scrollPane, BorderLayout.CENTER);
			infoArea = new JTextArea();
			infoArea.setDragEnabled(false);
			infoArea.setLineWrap(true);
			infoArea.setText(Strings.sourceInfoHint);
			infoArea.setEditable(false);
			infoArea.setOpaque(false);
			scrollPane.setViewportView(infoArea);
		}
		{
			JPanel filePanel = new JPanel();
			filePanel.setBackground(new Color(80, 20, 20));
			filePanel.setBorder(new LineBorder(new Color(30, 30, 30), 3));
			// The whole coloured panel is the click target for choosing a source.
			filePanel.addMouseListener(new LoadFileMouseListener(this));
			filePanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			contentPanel.add(filePanel, BorderLayout.NORTH);
			filePanel.setLayout(new BorderLayout(0, 0));
			{
				JLabel iconLabel = new JLabel("\uf1c9");
				iconLabel.setVerticalAlignment(SwingConstants.BOTTOM);
				iconLabel.setPreferredSize(new Dimension(200, 55));
				iconLabel.setFont(Fonts.iconFont);
				iconLabel.setForeground(new Color(240, 60, 60));
				iconLabel.setHorizontalAlignment(SwingConstants.CENTER);

				filePanel.add(iconLabel, BorderLayout.CENTER);
			}
			{
				statusLabel = new JLabel(Strings.clickToChooseSource);
				statusLabel.setForeground(new Color(240, 60, 60));
				statusLabel.setVerticalAlignment(SwingConstants.TOP);
				statusLabel.setPreferredSize(new Dimension(200, 45));
				statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
				filePanel.add(statusLabel, BorderLayout.SOUTH);
			}
		}
		{
			// The buttons are right-aligned and run help, cancel, export from left to right.
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton(Strings.cancel);
				cancelButton.setPreferredSize(new Dimension(100, 30));
				cancelButton.setFocusable(false);
				cancelButton.addActionListener(new XmlCancelListener(this));
				JButton helpButton = new JButton(Strings.help);
				helpButton.setFocusable(false);
				helpButton.addActionListener(new HelpLinkListener(this));
				helpButton.setPreferredSize(new Dimension(100, 30));
				buttonPanel.add(helpButton);
				buttonPanel.add(cancelButton);
			}
			{
				JButton exportButton = new JButton(Strings.export);
				exportButton.setFocusable(false);
				exportButton.addActionListener(new ExportListener(this));
				exportButton.setPreferredSize(new Dimension(200, 30));
				buttonPanel.add(exportButton);
			}
		}
		AppUtils.prepareWindow(this);
	}

	/**
	 * Opens a native save dialog and returns null when the user cancels. aeMode switches the
	 * suggested name from "<full name>.xml" to "<subtitle prefix>AE.xml".
	 */
	public File chooseFile(boolean aeMode)
	{
		FileDialog fd = new FileDialog(this, Strings.saveXmlTitle, FileDialog.SAVE);
		File presetDir;
		// The folder is preset only when the stored output dir is non-empty and exists; otherwise
		// the native dialog chooses its own start.
		if (!ExportSettings.getInstance().getOutputDir().equals("")
			&& (presetDir = new File(ExportSettings.getInstance().getOutputDir())).exists())
		{
			fd.setDirectory(presetDir.getAbsolutePath());
		}
		if (aeMode)
		{
			fd.setFile(ExportSettings.getInstance().getSubtitlePrefix() + "AE.xml");
		}
		else
		{
			fd.setFile(ExportSettings.getInstance().getFullName() + ".xml");
		}
		fd.setPreferredSize(new Dimension(900, 500));
		fd.setModal(true);
		fd.setAlwaysOnTop(true);
		fd.setVisible(true);
		if (fd.getFile() != null)
		{
			return new File(fd.getDirectory(), fd.getFile());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns 0 unless an export was started from this dialog; see result.
	 */
	public int getResult()
	{
		return result;
	}

	/**
	 * May be null when no valid source was picked.
	 */
	public File getSelectedFile()
	{
		return selectedFile;
	}
}
