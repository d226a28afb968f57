/*
 * Builds the modal Dscap export dialog: a settings panel with a frame-rate combo box, a drop-frame
 * check box, an info icon and an encoding combo box, plus an explanatory text area and Cancel and
 * Export buttons. Listeners in this package hold the dialog and read or change its package-private
 * fields. FrameRateChangeListener enables or locks the check box when the rate changes.
 * OriginRateClickListener marks the combo box with the name "origin", which makes
 * ExportClickListener skip halving 50 and 60. ExportClickListener then reads all three controls to
 * run the export.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import style.Fonts;
import model.FrameRateModel;
import icons.AppIcons;
import lang.ButtonStrings;
import strings.UiStrings2;
import util.AppUtils;

/**
 * This class creates the GUI.
 */
public final class DscapExportDialog extends JDialog {
	/**
	 * This attribute is a reference to the JComboBox refers to the time code
	 * frames rate.
	 */
	JComboBox frameRateBox;

	/**
	 * This attribute creates a JPanel and contains the buttons.
	 */
	private JPanel buttonPanel;

	/**
	 * This attribute is a reference to the JComboBox refers to the encoding,
	 * the default is UTF-16LE.
	 */
	JComboBox encodingBox;

	/**
	 * This attribute is a reference to the JCheckBox refers to whether use
	 * "Drop-frame time code" mode during export.
	 */
	JCheckBox dropFrameBox;

	/**
	 * Constructor of DscapExportDialog, it creates GUI of export dialog.
	 */
	public DscapExportDialog() {
		// Each constraint object is assigned once inside its own block below, so every component
		// gets its own GridBagConstraints instance.
		final GridBagConstraints gbc_frameRateBox;
		final GridBagConstraints gbc_chckbxDropFrameTime;
		final GridBagConstraints gbc_lblInfo;
		final GridBagConstraints gbc_lblFrameRateInfo;
		final GridBagConstraints gbc_lblEncoding;
		final GridBagConstraints gbc_encodingBox;

		setIconImage(AppIcons.appIcon);

		// The dialog opens at 470 by 200, and the minimum size limits how far the user can shrink
		// it.
		setBounds(0, 0, 470, 200);
		setMinimumSize(new Dimension(450, 180));
		setTitle(UiStrings2.exportTitle);
		// Closing the window only hides the dialog, whereas Cancel disposes it through
		// DialogCloseListener.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setBackground(UiColors.dialogBackground);
		// Being modal, a call to setVisible(true) on this dialog blocks its caller until the
		// dialog is hidden or disposed.
		setModal(true);

		buttonPanel = new JPanel();
		// The cast holds because a new JPanel uses a FlowLayout by default. Right alignment places
		// Cancel and then Export at the right edge, in the order they are added.
		final FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);

		final JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		final GridBagLayout gbl_panel = new GridBagLayout();
		// The five entries cover grid columns 0 to 3 plus a trailing column whose Double.MIN_VALUE
		// weight takes up any extra width. The rows follow the same pattern for rows 0 and 1. All
		// other weights are zero, so the controls keep their preferred widths.
		gbl_panel.columnWidths = new int[] { 0, 140, 71, 14, 0 };
		gbl_panel.rowHeights = new int[] { 27, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		final JLabel lblFrameRate = new JLabel(UiStrings2.frameRateLabel);
		// A double click on this label makes the export keep 50 and 60 as they are instead of
		// halving them.
		lblFrameRate.addMouseListener(new OriginRateClickListener(this));
		{
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gbc_lblInfo = gridBagConstraints;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
		}
		panel.add(lblFrameRate, gbc_lblInfo);

		frameRateBox = new JComboBox<String>();
		frameRateBox.setFocusable(false);
		frameRateBox.setModel(new FrameRateModel());
		// The rate is selected before the item listener is attached, so FrameRateChangeListener
		// does not run for the starting rate and the check box state is set directly below. That
		// listener indexes FrameRates.values by this combo box's selected index, so the model
		// order must match that array.
		frameRateBox.setSelectedIndex(3);
		frameRateBox.addItemListener(new FrameRateChangeListener(this));
		{
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gbc_frameRateBox = gridBagConstraints;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
		}
		panel.add(frameRateBox, gbc_frameRateBox);

		dropFrameBox = new JCheckBox(UiStrings2.dropFrameLabel);
		dropFrameBox.setFocusable(false);
		// The box starts checked and disabled, which is the state the listener applies to every
		// rate other than 29.97 and 59.94.
		dropFrameBox.setSelected(true);
		dropFrameBox.setEnabled(false);
		{
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gbc_chckbxDropFrameTime = gridBagConstraints;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 0;
		}
		panel.add(dropFrameBox, gbc_chckbxDropFrameTime);

		final JLabel lblInfo = new JLabel(" \uf059"); //$NON-NLS-1$
		lblInfo.setHorizontalAlignment(SwingConstants.CENTER);
		lblInfo.setFont(Fonts.iconFont);
		lblInfo.setToolTipText(UiStrings2.frameRateTooltip);
		{
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gbc_lblFrameRateInfo = gridBagConstraints;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
		}
		panel.add(lblInfo, gbc_lblFrameRateInfo);

		final JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.setPreferredSize(new Dimension(80, 29));
		cancelButton.setFocusable(false);
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new DialogCloseListener(this));

		final JButton exportButton = new JButton(UiStrings2.exportButton);
		exportButton.setFocusable(false);
		buttonPanel.add(exportButton);
		exportButton.setPreferredSize(new Dimension(150, 29));
		// Export is wired as a mouse listener, so it reacts to clicks on the button rather than to
		// the button's action events.
		exportButton.addMouseListener(new ExportClickListener(this));

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(panel, BorderLayout.NORTH);

		final JLabel lblEncoding = new JLabel(UiStrings2.encodingLabel);
		{
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gbc_lblEncoding = gridBagConstraints1;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
		}
		panel.add(lblEncoding, gbc_lblEncoding);

		encodingBox = new JComboBox<String>();
		{
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gbc_encodingBox = gridBagConstraints1;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
		}
		panel.add(encodingBox, gbc_encodingBox);
		// ExportClickListener casts the selection to String and passes it as the encoding. Index 1
		// makes "UTF-16LE" the default.
		encodingBox.setModel(new DefaultComboBoxModel<String>(new String[] { "UTF-8", "UTF-16LE" }));
		encodingBox.setSelectedIndex(1);
		encodingBox.setFocusable(false);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// In the CENTER position the scroll pane takes whatever space is left between the settings
		// panel and the buttons.
		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new EmptyBorder(0, 10, 0, 10));
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		final JTextArea textArea = new JTextArea();
		// Disabled and non-opaque, the text area cannot be edited and lets the dialog background
		// show through. Line wrap keeps the text within the viewport width.
		textArea.setEnabled(false);
		textArea.setLineWrap(true);
		textArea.setOpaque(false);
		textArea.setText(UiStrings2.exportInfo);
		scrollPane.setViewportView(textArea);

		// This call comes last, after every component has been added.
		AppUtils.prepareWindow(this);
	}
}
