/*
 * Builds the modal export dialog. Its controls start from the ExportSettings singleton, and its
 * listeners write every edit straight back to it. The preset combo and the two spinners keep each
 * other in step: choosing a preset fills both spinners, and editing a spinner reselects the
 * matching preset, with suppressSync breaking the loop between them. Browse fills the path field,
 * Confirm checks it and starts the export, and the caller reads getResult once the modal
 * setVisible call returns.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import i18n.Strings;
import model.FrameRateModel;
import icons.AppIcons;
import util.AppUtils;

/**
 * A dialog which allows you to select file export settings.
 */
public final class PrExportDialog extends JDialog {

	/**
	 * Holds everything except the button row, which sits directly on the content pane.
	 */
	private final JPanel contentPanel = new JPanel();
	/**
	 * This is 0 by default and after Cancel; ConfirmExportListener sets it to 1 only when every
	 * input check passes. Closing through the window frame leaves it as it was.
	 */
	int result = 0;
	/**
	 * These fields are package-private so the listener classes in this package can read and drive
	 * the controls.
	 */
	JComboBox presetCombo;
	JSpinner widthSpinner;
	JSpinner heightSpinner;
	JComboBox frameRateCombo;
	JTextField pathField;
	JTextField projectNameField;
	/**
	 * This flag is true only while PrPresetListener writes both spinners. Without it, moving from
	 * 1280x720 to 1920x1080 would leave the pair at 1920x720 after the width write. The width
	 * listener would then reselect a preset from that half-updated pair while the combo's own
	 * event is still being handled.
	 */
	boolean suppressSync = false;

	public PrExportDialog() {
		setIconImage(AppIcons.appIcon);
		
		setResizable(false);
		setModal(true);
		setTitle(Strings.exportDialogTitle);
		setModalityType(DEFAULT_MODALITY_TYPE);
		// Closing through the window frame disposes the dialog, whereas Cancel only hides it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 457, 352);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 8));
		{
			JPanel panelfile = new JPanel();
			contentPanel.add(panelfile, BorderLayout.SOUTH);
			panelfile.setLayout(new BorderLayout(0, 0));
			{
				JLabel file = new JLabel(Strings.outputFileLabel);
				panelfile.add(file, BorderLayout.WEST);
			}
			{
				// The default path is the stored output directory plus the full name and ".xml",
				// the suffix that ConfirmExportListener requires.
				File f = new File(ExportSettings.getInstance().getOutputDir(),
						ExportSettings.getInstance().getFullName() + ".xml");
				pathField = new JTextField();
				pathField.setText(f.getAbsolutePath());
				panelfile.add(pathField);
			}
			{
				JButton openPath = new JButton(Strings.browseButton);
				// Browse only fills pathField; nothing is exported until Confirm.
				openPath.addActionListener(new PrXmlExportAction(this));
				panelfile.add(openPath, BorderLayout.EAST);
			}
		}
		{
			JPanel panel = new JPanel();
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.add(panel, BorderLayout.NORTH);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[] { 79, 44 };
			gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
			// Only column 1 takes extra width, so the fields stretch while the labels keep their
			// size.
			gbl_panel.columnWeights = new double[] { 0.0, 1.0 };
			// The sixth row lies below the five used rows, 0 to 4, and takes all spare height so
			// the controls stay packed at the top.
			gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
			panel.setLayout(gbl_panel);
			{
				JLabel presetLabel = new JLabel(Strings.projectNameLabel);
				presetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				GridBagConstraints gbc_presetLabel = new GridBagConstraints();
				gbc_presetLabel.anchor = GridBagConstraints.EAST;
				gbc_presetLabel.insets = new Insets(0, 0, 5, 5);
				gbc_presetLabel.gridx = 0;
				gbc_presetLabel.gridy = 0;
				panel.add(presetLabel, gbc_presetLabel);
			}
			{
				projectNameField = new JTextField();
				projectNameField.setToolTipText(Strings.projectNameTooltip);
				projectNameField.setColumns(10);
				// The field starts from the stored prefix, and Confirm writes the edited text back
				// as the prefix.
				projectNameField.setText(ExportSettings.getInstance().getPrefix());
				GridBagConstraints gbc_projectNameField = new GridBagConstraints();
				gbc_projectNameField.insets = new Insets(0, 0, 5, 0);
				gbc_projectNameField.fill = GridBagConstraints.HORIZONTAL;
				gbc_projectNameField.gridx = 1;
				gbc_projectNameField.gridy = 0;
				panel.add(projectNameField, gbc_projectNameField);
			}
			{
				JLabel presetLabel = new JLabel(Strings.resolutionPresetLabel);
				presetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				GridBagConstraints gbc_presetLabel = new GridBagConstraints();
				gbc_presetLabel.anchor = GridBagConstraints.EAST;
				gbc_presetLabel.insets = new Insets(0, 0, 5, 5);
				gbc_presetLabel.gridx = 0;
				gbc_presetLabel.gridy = 1;
				panel.add(presetLabel, gbc_presetLabel);
			}
			{
				presetCombo = new JComboBox();
				presetCombo.setFocusable(false);
				// DefaultComboBoxModel keeps the array order, so a combo index equals an index
				// into ExportSettings.resolutions, which the spinner listeners rely on.
				presetCombo.setModel(new DefaultComboBoxModel(ExportSettings.resolutions));
				// Index 7 is selected before the listener is attached, so this selection does not
				// try to fill the spinners, which do not exist yet. The stored width and height do
				// not change this initial preset.
				presetCombo.setSelectedIndex(7);
				presetCombo.addItemListener(new PrPresetListener(this));
				GridBagConstraints gbc_presetCombo = new GridBagConstraints();
				gbc_presetCombo.insets = new Insets(0, 0, 5, 0);
				gbc_presetCombo.fill = GridBagConstraints.HORIZONTAL;
				gbc_presetCombo.gridx = 1;
				gbc_presetCombo.gridy = 1;
				panel.add(presetCombo, gbc_presetCombo);
			}
			{
				JLabel widthLabel = new JLabel(Strings.widthLabel);
				widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				GridBagConstraints gbc_widthLabel = new GridBagConstraints();
				gbc_widthLabel.anchor = GridBagConstraints.EAST;
				gbc_widthLabel.insets = new Insets(0, 0, 5, 5);
				gbc_widthLabel.gridx = 0;
				gbc_widthLabel.gridy = 2;
				panel.add(widthLabel, gbc_widthLabel);
			}
			{
				// Width accepts 64 to 12800 in steps of 1, and the initial 1280 is replaced at
				// once by the stored width.
				widthSpinner = new JSpinner(new SpinnerNumberModel(1280, 64, 12800, 1));
				// The value is set before the listener is added, so construction writes nothing
				// back, and the width listener never runs while heightSpinner is still null.
				widthSpinner.setValue(ExportSettings.getInstance().getWidth());
				widthSpinner.addChangeListener(new DialogWidthListener(this));
				widthSpinner.setFocusable(false);
				widthSpinner.setOpaque(false);
				GridBagConstraints gbc_widthSpinner = new GridBagConstraints();
				gbc_widthSpinner.fill = GridBagConstraints.HORIZONTAL;
				gbc_widthSpinner.insets = new Insets(0, 0, 5, 0);
				gbc_widthSpinner.gridx = 1;
				gbc_widthSpinner.gridy = 2;
				panel.add(widthSpinner, gbc_widthSpinner);
			}
			{
				JLabel heightLabel = new JLabel(Strings.heightLabel);
				heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				GridBagConstraints gbc_height = new GridBagConstraints();
				gbc_height.anchor = GridBagConstraints.EAST;
				gbc_height.insets = new Insets(0, 0, 5, 5);
				gbc_height.gridx = 0;
				gbc_height.gridy = 3;
				panel.add(heightLabel, gbc_height);
			}
			{
				// Height accepts 48 to 12800; as with width, the stored value is set before the
				// listener is attached.
				heightSpinner = new JSpinner(new SpinnerNumberModel(720, 48, 12800, 1));
				heightSpinner.setValue(ExportSettings.getInstance().getHeight());
				heightSpinner.addChangeListener(new DialogHeightListener(this));
				heightSpinner.setOpaque(false);
				heightSpinner.setFocusable(false);
				GridBagConstraints gbc_height = new GridBagConstraints();
				gbc_height.fill = GridBagConstraints.HORIZONTAL;
				gbc_height.insets = new Insets(0, 0, 5, 0);
				gbc_height.gridx = 1;
				gbc_height.gridy = 3;
				panel.add(heightSpinner, gbc_height);
			}
			{
				JLabel frameRateLabel = new JLabel(Strings.frameRateLabel);
				frameRateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				GridBagConstraints gbc_frameRateLabel = new GridBagConstraints();
				gbc_frameRateLabel.anchor = GridBagConstraints.EAST;
				gbc_frameRateLabel.insets = new Insets(0, 0, 0, 5);
				gbc_frameRateLabel.gridx = 0;
				gbc_frameRateLabel.gridy = 4;
				panel.add(frameRateLabel, gbc_frameRateLabel);
			}
			{
				frameRateCombo = new JComboBox();
				// The listener is attached before the model and the selection are set, so
				// selecting the stored rate can fire it and write that rate back to the settings.
				frameRateCombo.addItemListener(new DialogFrameRateListener(this));
				frameRateCombo.setFocusable(false);
				frameRateCombo.setModel(new FrameRateModel());
				frameRateCombo.setSelectedItem(ExportSettings.getInstance().getFps());
				GridBagConstraints gbc_frameRateCombo = new GridBagConstraints();
				gbc_frameRateCombo.fill = GridBagConstraints.HORIZONTAL;
				gbc_frameRateCombo.gridx = 1;
				gbc_frameRateCombo.gridy = 4;
				panel.add(frameRateCombo, gbc_frameRateCombo);
			}
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBorder(null);
			scrollPane.setPreferredSize(new Dimension(200, 50));
			contentPanel.add(scrollPane, BorderLayout.CENTER);
			{
				JTextArea textArea = new JTextArea(Strings.exportNotice);
				textArea.setLineWrap(true);
				textArea.setEnabled(false);
				textArea.setOpaque(false);
				textArea.setEditable(false);
				// The notice text must have at least one character, or setCaretPosition throws
				// IllegalArgumentException.
				textArea.setCaretPosition(1);
				scrollPane.setViewportView(textArea);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton(Strings.cancelButton);
				cancelButton.setPreferredSize(new Dimension(100, 30));
				cancelButton.setFocusable(false);
				// Cancel is created first but added after Help, so the right-aligned row reads
				// Help, Cancel, Confirm.
				cancelButton.addActionListener(new CloseDialogListener(this));
				{
					JButton helpButton = new JButton(Strings.helpButton);
					helpButton.setFocusable(false);
					helpButton.addActionListener(new DialogHelpListener(this));
					{
						helpButton.setPreferredSize(new Dimension(100, 30));
						buttonPane.add(helpButton);
					}
				}
				buttonPane.add(cancelButton);
			}
			{
				JButton confirmButton = new JButton(Strings.confirmButton);
				confirmButton.setFocusable(false);
				// This listener checks every input before starting the export, and on any failure
				// it only shows an error box.
				confirmButton.addActionListener(new ConfirmExportListener(this));
				{
					confirmButton.setPreferredSize(new Dimension(200, 30));
					buttonPane.add(confirmButton);
				}
			}
		}
		
		AppUtils.prepareWindow(this);
	}
	
	/**
	 * Returns 1 once Confirm has passed its checks and started the export, and 0 if that never
	 * happened or Cancel was pressed afterwards.
	 */
	public final int getResult() {
		return result;
	}
}
