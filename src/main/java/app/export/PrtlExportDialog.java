/*
 * Builds the modal settings dialog for the XML export. It has a clickable title area with a hidden
 * sub-preset row, and a grid of project name, resolution preset, width, height and frame-rate
 * controls. Below these sit an output-file row with a browse button, then Reset, OK and Reset All
 * buttons. Initial values come from the ExportSettings singleton. The listeners and actions in
 * this package receive the dialog and reach its package-private fields directly. Because the
 * dialog is modal, setVisible blocks until it is disposed, and getResultCode() can be read after
 * that.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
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
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import style.Fonts;
import icons.AppIcons;
import i18n.Strings;
import model.FrameRateModel;
import util.AppUtils;

/**
 * Export Settings Dialog
 */
public final class PrtlExportDialog extends JDialog {

	/**
	 * Holds three stacked areas: the title on top, the settings grid in the centre and the
	 * output-file row at the bottom. The button row sits outside it, in the content pane's south.
	 */
	private final JPanel contentPanel = new JPanel();

	/**
	 * Starts at 0 and is package-private, so the dialog's actions can set it before the dialog
	 * closes; getResultCode() returns it.
	 */
	int resultCode = 0;

	/**
	 * These controls are package-private so that listeners such as BrowseConfigAction can read and
	 * update them.
	 */
	JLabel titleLabel;
	JComboBox subPresetCombo;
	JPanel extraPanel;
	JTextField pathField;
	JComboBox presetCombo;
	JComboBox frameRateCombo;
	JSpinner heightSpinner;
	JSpinner widthSpinner;
	JTextField projectField;
	TitleStringXml model;

	boolean closed = false;

	/**
	 * Create the dialog.
	 */
	public PrtlExportDialog() {
		setIconImage(AppIcons.appIcon);
		setResizable(false);
		setModal(true);
		setTitle(Strings.settingsTitle );
		// setModal(true) and the default modality type both select application-modal blocking, so
		// setVisible does not return until the dialog is disposed.
		setModalityType(DEFAULT_MODALITY_TYPE);
		// Closing the window disposes it, so a blocked setVisible call returns with resultCode at
		// whatever value it last held.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 460 , 550 );
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 8));
		
		JPanel browseConfigPanel = new JPanel();
		contentPanel.add(browseConfigPanel, BorderLayout.SOUTH);
		browseConfigPanel.setLayout(new BorderLayout(0, 5));
		
		JLabel lblNewLabel = new JLabel(Strings.outputFileLabel);
		browseConfigPanel.add(lblNewLabel, BorderLayout.WEST);
		
		pathField = new JTextField();
		// Proposes the same directory plus full-name ".xml" path that BrowseConfigAction offers,
		// so the field and the browse dialog agree. With an empty output directory, java.io.File
		// resolves the name against a system-dependent default directory.
		File f = new File(ExportSettings.getInstance().getOutputDir() , ExportSettings.getInstance().getFullName() + ".xml" );
		pathField.setText(f.getAbsolutePath());
		browseConfigPanel.add(pathField);
		
		JButton browseButton = new JButton(Strings.browseText);
		browseButton.addActionListener(new BrowseConfigAction(this));
		
		browseConfigPanel.add(browseButton, BorderLayout.EAST);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		scrollPane.setPreferredSize(new Dimension(200,60));
		browseConfigPanel.add(scrollPane, BorderLayout.NORTH);
		
		// A read-only note that is disabled, non-editable and transparent so it reads like a
		// label. It wraps inside the 200x60 scroll area.
		JTextArea textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEnabled(false);
		textArea.setText(Strings.outputFileNote);
		textArea.setOpaque(false);
		textArea.setEditable(false);
		scrollPane.setViewportView(textArea);
		
		JPanel presetPanel = new JPanel();
		presetPanel.setBorder(new TitledBorder(null, Strings.settingsGroupTitle, TitledBorder.CENTER, TitledBorder.TOP, null, null));
		contentPanel.add(presetPanel, BorderLayout.CENTER);
		// Two columns: labels get at least 79 px, and the field column takes all extra width
		// through its 1.0 weight. The five rows in use hold project, preset, width, height and
		// frame rate.
		GridBagLayout gbl_presetPanel = new GridBagLayout();
		gbl_presetPanel.columnWidths = new int[]{79, 44};
		gbl_presetPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_presetPanel.columnWeights = new double[]{0.0, 1.0};
		gbl_presetPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		presetPanel.setLayout(gbl_presetPanel);
		
		JLabel lblNewLabel_3 = new JLabel(Strings.projectNameLabel);
		lblNewLabel_3.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_3.gridx = 0;
		gbc_lblNewLabel_3.gridy = 0;
		presetPanel.add(lblNewLabel_3, gbc_lblNewLabel_3);
		
		projectField = new JTextField();
		projectField.setToolTipText(Strings.projectNameTip);
		projectField.setColumns(10);
		projectField.setText(ExportSettings.getInstance().getPrefix());
		GridBagConstraints gbc_projectField = new GridBagConstraints();
		gbc_projectField.insets = new Insets(0, 0, 5, 0);
		gbc_projectField.fill = GridBagConstraints.HORIZONTAL;
		gbc_projectField.gridx = 1;
		gbc_projectField.gridy = 0;
		presetPanel.add(projectField, gbc_projectField);
		
		JLabel lblNewLabel_1 = new JLabel(Strings.presetLabel);
		lblNewLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 1;
		presetPanel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		presetCombo = new JComboBox();
		presetCombo.setFocusable(false);
		presetCombo.setModel(new DefaultComboBoxModel(ExportSettings.resolutions));
		// Selects entry 7 before PresetComboListener is attached, so no listener runs for it.
		// ExportSettings.resolutions must hold at least eight entries or setSelectedIndex throws
		// IllegalArgumentException. The stored width and height are loaded into the spinners
		// independently of this preset.
		presetCombo.setSelectedIndex(7);
		presetCombo.addItemListener( new PresetComboListener(this) );
		GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
		gbc_comboBox_1.insets = new Insets(0, 0, 5, 0);
		gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox_1.gridx = 1;
		gbc_comboBox_1.gridy = 1;
		presetPanel.add(presetCombo, gbc_comboBox_1);
		
		JLabel lblNewLabel_2 = new JLabel(Strings.widthLabel);
		lblNewLabel_2.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 0;
		gbc_lblNewLabel_2.gridy = 2;
		presetPanel.add(lblNewLabel_2, gbc_lblNewLabel_2);
		
		widthSpinner = new JSpinner();
		// Width runs from 64 to 12800 in steps of 1, starting at 1280 until the stored width
		// replaces it.
		widthSpinner.setModel(new SpinnerNumberModel(1280, 64, 12800, 1));
		// The stored width is loaded before SizeSpinnerListener is attached, so loading it fires
		// no change event.
		widthSpinner.setValue( ExportSettings.getInstance().getWidth() );
		widthSpinner.addChangeListener(new SizeSpinnerListener(this));
		widthSpinner.setFocusable(false);
		widthSpinner.setOpaque(false);
		GridBagConstraints gbc_spinner_1 = new GridBagConstraints();
		gbc_spinner_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_spinner_1.insets = new Insets(0, 0, 5, 0);
		gbc_spinner_1.gridx = 1;
		gbc_spinner_1.gridy = 2;
		presetPanel.add(widthSpinner, gbc_spinner_1);
		
		JLabel lblNewLabel_4 = new JLabel(Strings.heightLabel);
		lblNewLabel_4.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
		gbc_lblNewLabel_4.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_4.gridx = 0;
		gbc_lblNewLabel_4.gridy = 3;
		presetPanel.add(lblNewLabel_4, gbc_lblNewLabel_4);
		
		heightSpinner = new JSpinner();
		// Height runs from 48 to 12800, starting at 720 until the stored height replaces it.
		heightSpinner.setModel(new SpinnerNumberModel(720, 48, 12800, 1));
		// The stored height is loaded before SizeSpinnerListener is attached, for the same reason
		// as the width.
		heightSpinner.setValue(ExportSettings.getInstance().getHeight());
		heightSpinner.addChangeListener(new SizeSpinnerListener(this));
		heightSpinner.setOpaque(false);
		heightSpinner.setFocusable(false);
		GridBagConstraints gbc_spinner = new GridBagConstraints();
		gbc_spinner.fill = GridBagConstraints.HORIZONTAL;
		gbc_spinner.insets = new Insets(0, 0, 5, 0);
		gbc_spinner.gridx = 1;
		gbc_spinner.gridy = 3;
		presetPanel.add(heightSpinner, gbc_spinner);
		
		JLabel lblNewLabel_5 = new JLabel(Strings.frameRateLabel);
		lblNewLabel_5.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
		gbc_lblNewLabel_5.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_5.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel_5.gridx = 0;
		gbc_lblNewLabel_5.gridy = 4;
		presetPanel.add(lblNewLabel_5, gbc_lblNewLabel_5);
		
		frameRateCombo = new JComboBox();
		// Unlike the spinners, this listener is attached before the model and the stored rate are
		// set. Selecting the stored rate can therefore already notify FrameRateComboListener while
		// the dialog is still being built.
		frameRateCombo.addItemListener(new FrameRateComboListener(this));
		frameRateCombo.setFocusable(false);
		frameRateCombo.setModel(new FrameRateModel());
		frameRateCombo.setSelectedItem(ExportSettings.getInstance().getFps());
		GridBagConstraints gbc_frameRateCombo = new GridBagConstraints();
		gbc_frameRateCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_frameRateCombo.gridx = 1;
		gbc_frameRateCombo.gridy = 4;
		presetPanel.add(frameRateCombo, gbc_frameRateCombo);
		
		JPanel titlePane = new JPanel();
		// The whole title area acts as one clickable control: TitlePaneMouseListener handles the
		// clicks and the hand cursor signals them.
		titlePane.setBorder(new LineBorder(UiColors.accentColor, 2));
		titlePane.setBackground(new Color(38, 3, 51));
		titlePane.addMouseListener(new TitlePaneMouseListener(this));
		titlePane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		contentPanel.add(titlePane, BorderLayout.NORTH);
		titlePane.setLayout(new BorderLayout(0, 0));
		
		// The glyph is drawn with Fonts.iconFont, which must contain it for the icon to appear.
		JLabel titleIcon = new JLabel("\uF15C");
		titleIcon.setVerticalAlignment(SwingConstants.BOTTOM);
		titleIcon.setPreferredSize(new Dimension(200, 55));
		titleIcon.setFont(Fonts.iconFont);
		titleIcon.setForeground(UiColors.accentColor);
		titleIcon.setHorizontalAlignment(SwingConstants.CENTER);
		titlePane.add(titleIcon, BorderLayout.CENTER);
		
		JPanel titleSummary = new JPanel();
		titleSummary.setOpaque(false);
		titlePane.add(titleSummary, BorderLayout.SOUTH);
		titleSummary.setLayout(new BorderLayout(0, 0));
		
		titleLabel = new JLabel(Strings.titlePrompt );
		titleSummary.add(titleLabel, BorderLayout.NORTH);
		titleLabel.setForeground(UiColors.accentColor);
		titleLabel.setVerticalAlignment(SwingConstants.TOP);
		titleLabel.setPreferredSize(new Dimension(200, 45));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		// The sub-preset row shares the title area's background and starts hidden with an empty
		// subPresetCombo. SubPresetListener gets the dialog so that selections there can reach its
		// fields.
		extraPanel = new JPanel();
		extraPanel.setBorder(new EmptyBorder(0, 10, 5, 10));
		extraPanel.setBackground(titlePane.getBackground());
		extraPanel.setLayout(new BorderLayout(0, 0));
		
		JLabel lblNewLabel_6 = new JLabel(Strings.subPresetLabel);
		lblNewLabel_6.setForeground(UiColors.accentColor);
		extraPanel.add(lblNewLabel_6, BorderLayout.WEST);
		
		subPresetCombo = new JComboBox();
		subPresetCombo.addItemListener( new SubPresetListener(this) );
		subPresetCombo.setFocusable(false);
		extraPanel.add(subPresetCombo);
		
		
		extraPanel.setVisible(false);
		
		titleSummary.add(extraPanel,BorderLayout.SOUTH);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		// OK is created here but added between Reset and Reset All below, so the right-aligned row
		// reads Reset, OK, Reset All.
		JButton okButton = new JButton(Strings.okText);
		okButton.setPreferredSize(new Dimension(100 , 30));
		okButton.setFocusable(false);
		okButton.addActionListener(new OkAction(this));
		
		
			JButton resetButton = new JButton(Strings.resetText);
			resetButton.setFocusable(false);
			resetButton.addActionListener(new ResetAction(this));
			resetButton.setPreferredSize(new Dimension(100 , 30));
			buttonPane.add(resetButton);
			buttonPane.add(okButton);
			JButton resetAllButton = new JButton(Strings.resetAllText);
			resetAllButton.setFocusable(false);
			resetAllButton.addActionListener( new ResetAllAction(this));
			resetAllButton.setPreferredSize(new Dimension(200 , 30));
			buttonPane.add(resetAllButton);
			
		
		// Runs last, after every component has been added, so the helper works on the finished
		// window.
		AppUtils.prepareWindow( this );
	}

	/**
	 * Returns resultCode, which starts at 0; read it after the modal setVisible call returns.
	 */
	public int getResultCode() {
		return resultCode;
	}
	/**
	 * Returns the package-private model field as it stands; the constructor does not set it.
	 */
	public TitleStringXml getModel() {
		return model;
	}
}
