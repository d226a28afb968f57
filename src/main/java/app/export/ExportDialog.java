/*
 * Builds the modal export dialog, with a scrollable frame preview above a lower area that holds
 * the title, the option grid, the output path and the action buttons. Small listener classes read
 * its package-visible fields, copy widget values into the ExportSettings singleton and call
 * refreshPreview, which keeps the settings and the preview in step. The width and height spinners
 * and the resolution preset combo update each other through those listeners, and updatingSize
 * stops the feedback loop. Save and cancel set resultCode, and save sets file; callers read these
 * after the modal dialog is hidden.
 */
package app.export;

import panels.OptionPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.io.FilenameUtils;
import org.daltanix.views.ui.XSplitPanUI;

import model.FrameRateModel;
import events.Refreshable;
import style.Fonts;
import i18n.Strings;
import icons.AppIcons;
import render.ImageRenderer;
import util.AppUtils;

/**
 * Adds itself as a listener of the shared style object at the end of the constructor.
 */
public final class ExportDialog extends JDialog implements Refreshable {
	/**
	 * True only while ResolutionPresetListener writes both spinners. During that time the spinner
	 * listeners skip choosing a preset from a width and height pair that is only half updated.
	 */
	boolean updatingSize = false;
	boolean ready = true;
	/**
	 * Frame grabbed by SnapshotThread after the dialog is shown. It stays null if the media has no
	 * video, and it is null again whenever getFrame returns null.
	 */
	BufferedImage snapshot;
	/**
	 * Set by SaveConfirmListener before its folder check, so it can hold a path that the check
	 * then rejected.
	 */
	File file = null;
	/**
	 * Stays 0 after cancel or until a save passes validation. SaveConfirmListener sets it to 1
	 * just before it starts the export.
	 */
	int resultCode = 0;
	private final JPanel mainPanel = new JPanel();
	PreviewPanel previewPanel;
	JScrollPane previewScroll;
	private OptionPanel optionPanel;
	/**
	 * Created at 1280×720. OptionToggleListener turns it on or off to match rendererCheck, which
	 * starts unselected.
	 */
	ImageRenderer renderer;
	JTextField titleField;
	JCheckBox rendererCheck;
	JCheckBox previewCheck;
	JTextField outputPathField;
	JTextArea descriptionArea;
	JComboBox presetCombo;
	JComboBox frameRateCombo;
	JComboBox editorCombo;
	private JComboBox styleCombo;
	JSpinner heightSpinner;
	JSpinner widthSpinner;
	JTextField baseNameField;
	JCheckBox stretchCheck;
	JCheckBox ratioCheck;

	/**
	 * The format only chooses the starting editor entry. Every other starting value is read from
	 * ExportSettings.
	 */
	public ExportDialog(ExportFormat format) {
		this.setIconImage(AppIcons.appIcon);
		this.setTitle(Strings.dialogTitle);
		// With the default modality, a caller's setVisible(true) blocks until the dialog is
		// hidden, so getResultCode and getFile can be read right after it returns.
		this.setModalityType(Dialog.DEFAULT_MODALITY_TYPE);
		// Closing through the window frame disposes the dialog and leaves resultCode as it was, so
		// a save followed by a close still reads 1.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.renderer = new ImageRenderer(1280, 720);
		this.setBounds(100, 100, 1140, 760);
		this.setMinimumSize(new Dimension(900, 660));
		this.getContentPane().setLayout(new BorderLayout());
		this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.mainPanel, "Center");
		this.mainPanel.setLayout(new BorderLayout(5, 0));

		// 中心分隔面板
		final JSplitPane splitPane = new JSplitPane();
		splitPane.setUI (new XSplitPanUI());
		splitPane.setDividerSize(10);
		splitPane.setBorder(null);
		// A weight of 0.1 gives the preview 10% of any extra height and the lower area 90%. For
		// example, 100 extra pixels split as 10 and 90.
		splitPane.setResizeWeight(0.1);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.mainPanel.add(splitPane, "Center");

		// Preview Scroll Panel
		this.previewPanel = new PreviewPanel(this);
		this.previewPanel.setToolTipText(Strings.previewTooltip);
		this.previewScroll = new JScrollPane(this.previewPanel);
		// The minimum height of 240 stops the divider from squeezing the preview any smaller. The
		// preferred 800×400 sets its starting share.
		this.previewScroll.setPreferredSize(new Dimension(800, 400));
		this.previewScroll.setMinimumSize(new Dimension(800, 240));
		this.previewScroll.setBorder(new LineBorder(Color.RED));
		this.previewScroll.getHorizontalScrollBar().setUnitIncrement(10);
		this.previewScroll.getVerticalScrollBar().setUnitIncrement(10);
		// A double-click toggles the preview between the full export size and a collapsed 10×10.
		this.previewPanel.addMouseListener(new PreviewResizeListener(this));
		splitPane.setLeftComponent(this.previewScroll);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		splitPane.setRightComponent(bottomPanel);

		JPanel gridPanel = new JPanel(new BorderLayout());
		gridPanel.setBorder(new TitledBorder(null, Strings.previewBorderTitle, TitledBorder.CENTER, TitledBorder.TOP, null, null));
		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.setBorder(null);
		scrollPane1.getVerticalScrollBar().setUnitIncrement(5);
		gridPanel.add(scrollPane1, "Center");
		bottomPanel.add(gridPanel, "Center");

		// 选项列表 面板1
		this.optionPanel = new OptionPanel();
		this.optionPanel.setStyle(ExportSettings.getInstance().getStyle());
		scrollPane1.setViewportView(this.optionPanel);

		JPanel topPanel = new JPanel();
		bottomPanel.add(topPanel, "North");
		topPanel.add(new JLabel(Strings.titleLabel));

		this.titleField = new JTextField();
		// Every caret move, typing included, copies the title into the preview-text setting and
		// redraws the preview.
		this.titleField.addCaretListener(new TitleCaretListener(this));
		this.titleField.setText(ExportSettings.getInstance().getPreviewText());
		this.titleField.setPreferredSize(new Dimension(300, 24));
		topPanel.add(this.titleField);

		this.rendererCheck = new JCheckBox(Strings.rendererLabel);
		// Starts unselected and has no event yet, so the renderer keeps its own starting state
		// until the box is first toggled.
		this.rendererCheck.setSelected(false);
		this.rendererCheck.setFocusable(false);
		this.rendererCheck.addItemListener(new OptionToggleListener(this));

		this.previewCheck = new JCheckBox(Strings.previewLabel);
		this.previewCheck.addChangeListener(new PreviewRefreshListener(this));

		this.stretchCheck = new JCheckBox(Strings.stretchLabel);
		this.stretchCheck.setFocusable(false);
		this.stretchCheck.addItemListener(new ToggleListener(this));
		// Both check boxes are selected after their listeners are attached. Their change from
		// false to true therefore fires ToggleListener here and PreviewRefreshListener just below
		// during construction.
		this.stretchCheck.setSelected(true);
		topPanel.add(this.stretchCheck);
		this.previewCheck.setSelected(true);

		this.previewCheck.setFocusable(false);
		topPanel.add(this.previewCheck);
		topPanel.add(this.rendererCheck);

		JPanel bottomPanel2 = new JPanel();
		bottomPanel.add(bottomPanel2, "South");
		bottomPanel2.setLayout(new BorderLayout(0, 0));
		bottomPanel2.add(new JLabel(Strings.outputPathLabel), "West");

		this.outputPathField = new JTextField();
		bottomPanel2.add(this.outputPathField);

		JButton browseButton = new JButton(Strings.browseLabel);
		browseButton.addActionListener(new BrowseInputAction(this));
		bottomPanel2.add(browseButton, "East");

		JScrollPane optionScroll = new JScrollPane();
		optionScroll.setBorder(new TitledBorder(null, Strings.optionsBorderTitle, TitledBorder.CENTER, TitledBorder.TOP, null, null));
		// Fixes the option column at a preferred 320 px wide on the west side of the lower area.
		optionScroll.setPreferredSize(new Dimension(320, 100));
		optionScroll.getVerticalScrollBar().setUnitIncrement(5);
		bottomPanel.add(optionScroll, "West");

		// This local grid panel is a different object from the style OptionPanel field that has
		// the same name.
		JPanel optionPanel = new JPanel();
		optionScroll.setViewportView(optionPanel);
		// Two columns: labels anchored right with a minimum of 79 px, and fields that take all
		// spare width. The rows run from 0 to 9: base name, preset, width, height, frame rate,
		// style, ratio check box, editor, then the description in row 8.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 79, 44 };
		gbl_panel.rowHeights = new int[10];
		// Row 8 holds the description and gets a 62 px minimum. The other rows take the height of
		// their components.
		gbl_panel.rowHeights[8] = 62;
		gbl_panel.columnWeights = new double[] { 0.0D, 1.0D };
		// Row 9 is empty and has the only nonzero weight, so it takes all leftover height and
		// keeps the filled rows packed at the top.
		gbl_panel.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, Double.MIN_VALUE };
		optionPanel.setLayout(gbl_panel);
		JLabel fileNameLabel = new JLabel(Strings.baseNameLabel);
		fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblFileName = new GridBagConstraints();
		gbc_lblFileName.anchor = GridBagConstraints.EAST;
		gbc_lblFileName.insets = new Insets(0, 0, 5, 5);
		gbc_lblFileName.gridx = 0;
		gbc_lblFileName.gridy = 0;
		optionPanel.add(fileNameLabel, gbc_lblFileName);

		this.baseNameField = new JTextField();
		this.baseNameField.setToolTipText(Strings.baseNameTooltip);
		this.baseNameField.setColumns(10);
		// Starts from the stored prefix, and SaveConfirmListener writes its text back as the
		// prefix.
		this.baseNameField.setText(ExportSettings.getInstance().getPrefix());
		GridBagConstraints gbc_txtBaseName = new GridBagConstraints();
		gbc_txtBaseName.insets = new Insets(0, 0, 5, 0);
		gbc_txtBaseName.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtBaseName.gridx = 1;
		gbc_txtBaseName.gridy = 0;
		optionPanel.add(this.baseNameField, gbc_txtBaseName);

		JLabel presetLabel = new JLabel(Strings.presetLabel);
		presetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblPreset = new GridBagConstraints();
		gbc_lblPreset.anchor = GridBagConstraints.EAST;
		gbc_lblPreset.insets = new Insets(0, 0, 5, 5);
		gbc_lblPreset.gridx = 0;
		gbc_lblPreset.gridy = 1;
		optionPanel.add(presetLabel, gbc_lblPreset);

		this.presetCombo = new JComboBox();
		this.presetCombo.setFocusable(false);
		this.presetCombo.setModel(new DefaultComboBoxModel(ExportSettings.resolutions));
		// Selected before ResolutionPresetListener is attached near the end of the constructor, so
		// this choice does not change the spinners.
		this.presetCombo.setSelectedIndex(7);
		GridBagConstraints gbc_cbPreset = new GridBagConstraints();
		gbc_cbPreset.insets = new Insets(0, 0, 5, 0);
		gbc_cbPreset.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbPreset.gridx = 1;
		gbc_cbPreset.gridy = 1;
		optionPanel.add(this.presetCombo, gbc_cbPreset);

		JLabel widthLabel = new JLabel(Strings.widthLabel);
		widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblWidth = new GridBagConstraints();
		gbc_lblWidth.anchor = GridBagConstraints.EAST;
		gbc_lblWidth.insets = new Insets(0, 0, 5, 5);
		gbc_lblWidth.gridx = 0;
		gbc_lblWidth.gridy = 2;
		optionPanel.add(widthLabel, gbc_lblWidth);

		// Default 1920, range 64 to 12800, step 1. The stored width is applied only after its
		// listener is attached further down.
		this.widthSpinner = new JSpinner(new SpinnerNumberModel(1920, 64, 12800, 1));
		this.widthSpinner.setFocusable(false);
		this.widthSpinner.setOpaque(false);
		GridBagConstraints gbc_spWidth = new GridBagConstraints();
		gbc_spWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_spWidth.insets = new Insets(0, 0, 5, 0);
		gbc_spWidth.gridx = 1;
		gbc_spWidth.gridy = 2;
		optionPanel.add(this.widthSpinner, gbc_spWidth);
		JLabel heightLabel = new JLabel(Strings.heightLabel);
		heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblHeight = new GridBagConstraints();
		gbc_lblHeight.anchor = GridBagConstraints.EAST;
		gbc_lblHeight.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeight.gridx = 0;
		gbc_lblHeight.gridy = 3;
		optionPanel.add(heightLabel, gbc_lblHeight);

		// Default 1080, range 48 to 12800, step 1. The stored height is applied in the same later
		// step as the width.
		this.heightSpinner = new JSpinner(new SpinnerNumberModel(1080, 48, 12800, 1));
		this.heightSpinner.setOpaque(false);
		this.heightSpinner.setFocusable(false);
		GridBagConstraints gbc_spHeight = new GridBagConstraints();
		gbc_spHeight.fill = GridBagConstraints.HORIZONTAL;
		gbc_spHeight.insets = new Insets(0, 0, 5, 0);
		gbc_spHeight.gridx = 1;
		gbc_spHeight.gridy = 3;
		optionPanel.add(this.heightSpinner, gbc_spHeight);
		JLabel frameRateLabel = new JLabel(Strings.frameRateLabel);
		frameRateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblFrameRate = new GridBagConstraints();
		gbc_lblFrameRate.anchor = GridBagConstraints.EAST;
		gbc_lblFrameRate.insets = new Insets(0, 0, 5, 5);
		gbc_lblFrameRate.gridx = 0;
		gbc_lblFrameRate.gridy = 4;
		optionPanel.add(frameRateLabel, gbc_lblFrameRate);

		this.frameRateCombo = new JComboBox();
		this.frameRateCombo.setFocusable(false);
		this.frameRateCombo.setModel(new FrameRateModel());
		// The stored frame rate is selected before FrameRateListener is attached, so loading it
		// fires no listener.
		this.frameRateCombo.setSelectedItem(ExportSettings.getInstance().getFps());
		this.frameRateCombo.addItemListener(new FrameRateListener(this));
		GridBagConstraints gbc_cbFrameRate = new GridBagConstraints();
		gbc_cbFrameRate.insets = new Insets(0, 0, 5, 0);
		gbc_cbFrameRate.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbFrameRate.gridx = 1;
		gbc_cbFrameRate.gridy = 4;
		optionPanel.add(this.frameRateCombo, gbc_cbFrameRate);

		this.ratioCheck = new JCheckBox(Strings.ratioLabel);
		// Loaded from the keep-ratio setting before SettingToggleListener is attached, so the
		// initial state fires no event.
		this.ratioCheck.setSelected(ExportSettings.getInstance().isKeepRatio());
		this.ratioCheck.addItemListener(new SettingToggleListener(this));
		JLabel styleLabel = new JLabel(Strings.styleLabel);
		styleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblStyle = new GridBagConstraints();
		gbc_lblStyle.anchor = GridBagConstraints.EAST;
		gbc_lblStyle.insets = new Insets(0, 0, 5, 5);
		gbc_lblStyle.gridx = 0;
		gbc_lblStyle.gridy = 5;
		optionPanel.add(styleLabel, gbc_lblStyle);

		this.styleCombo = new JComboBox();
		this.styleCombo.setFocusable(false);
		String[] stylelist = { Strings.styleItem };
		this.styleCombo.setModel(new DefaultComboBoxModel(stylelist));
		// Holds one fixed entry and stays disabled, so the style cannot be changed here.
		this.styleCombo.setEnabled(false);
		GridBagConstraints gbc_cbStyle = new GridBagConstraints();
		gbc_cbStyle.insets = new Insets(0, 0, 5, 0);
		gbc_cbStyle.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbStyle.gridx = 1;
		gbc_cbStyle.gridy = 5;
		optionPanel.add(this.styleCombo, gbc_cbStyle);

		this.ratioCheck.setFocusable(false);
		this.ratioCheck.setToolTipText(Strings.ratioTooltip);
		GridBagConstraints gbc_chckbxOverrideScreenRatio = new GridBagConstraints();
		// The checkbox lines up with the left edge of the field column.
		gbc_chckbxOverrideScreenRatio.anchor = GridBagConstraints.WEST;
		gbc_chckbxOverrideScreenRatio.insets = new Insets(0, 0, 5, 0);
		gbc_chckbxOverrideScreenRatio.gridx = 1;
		gbc_chckbxOverrideScreenRatio.gridy = 6;
		optionPanel.add(this.ratioCheck, gbc_chckbxOverrideScreenRatio);

		JLabel lblEditor = new JLabel(Strings.editorLabel);
		lblEditor.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_lblEditor = new GridBagConstraints();
		gbc_lblEditor.anchor = GridBagConstraints.EAST;
		gbc_lblEditor.insets = new Insets(0, 0, 5, 5);
		gbc_lblEditor.gridx = 0;
		gbc_lblEditor.gridy = 7;
		optionPanel.add(lblEditor, gbc_lblEditor);

		this.editorCombo = new JComboBox();
		this.editorCombo.setFocusable(false);
		// updateOutputPath gives .fcpxml only for the entry at index 1 and .xml for every other
		// entry.
		this.editorCombo.setModel(new DefaultComboBoxModel(new String[] { "Final Cut Pro 7", "Final Cut Pro X",
				"Premiere", "After Effects", "Vegas", "Edius" }));
		this.editorCombo.addItemListener(new PresetListener(this));
		GridBagConstraints gbc_cbEditor = new GridBagConstraints();
		gbc_cbEditor.insets = new Insets(0, 0, 5, 0);
		gbc_cbEditor.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbEditor.gridx = 1;
		gbc_cbEditor.gridy = 7;
		optionPanel.add(this.editorCombo, gbc_cbEditor);

		this.descriptionArea = new JTextArea();
		this.descriptionArea.setPreferredSize(new Dimension(100, 85));
		this.descriptionArea.setText(Strings.descriptionText);
		this.descriptionArea.setOpaque(false);
		this.descriptionArea.setLineWrap(true);
		// Disabled and read-only, so it only shows text in a wrapped block of preferred size
		// 100×85.
		this.descriptionArea.setEnabled(false);
		this.descriptionArea.setEditable(false);
		GridBagConstraints gbc_txtDescription = new GridBagConstraints();
		// The description spans both columns.
		gbc_txtDescription.anchor = GridBagConstraints.NORTH;
		gbc_txtDescription.gridwidth = 2;
		gbc_txtDescription.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtDescription.gridx = 0;
		gbc_txtDescription.gridy = 8;
		optionPanel.add(this.descriptionArea, gbc_txtDescription);

		JPanel announcePanel = new JPanel();
		// Right-aligned row under the main panel that shows, in order of adding, the icon label,
		// help, cancel and save.
		announcePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(announcePanel, "South");

		// The label is drawn in the icon font, and its tooltip carries the explanation.
		JLabel faIcon = new JLabel(" \uf071");
		faIcon.setHorizontalAlignment(SwingConstants.CENTER);
		faIcon.setFont(Fonts.iconFont);
		faIcon.setToolTipText(Strings.iconTooltip);
		announcePanel.add(faIcon);

		JButton cancelButton = new JButton(Strings.cancelLabel);
		cancelButton.setPreferredSize(new Dimension(100, 30));
		cancelButton.setFocusable(false);
		// Sets result 0 and hides the dialog, so a caller blocked in setVisible continues.
		cancelButton.addActionListener(new CancelListener(this));

		JButton helpButton = new JButton(Strings.helpLabel);
		helpButton.addActionListener(new HelpLinkFromExportListener(this));
		helpButton.setPreferredSize(new Dimension(100, 30));
		helpButton.setFocusable(false);
		announcePanel.add(helpButton);
		announcePanel.add(cancelButton);

		JButton executeButton = new JButton(Strings.saveLabel);
		executeButton.setFocusable(false);
		// Validates the fields, stores them in ExportSettings and starts the export.
		executeButton.addActionListener(new SaveConfirmListener(this));
		executeButton.setPreferredSize(new Dimension(200, 30));
		announcePanel.add(executeButton);

		// Attached here, after both spinners exist and before their stored values are set. When a
		// spinner listener selects a preset below, this listener then writes that preset's size
		// back to the spinners.
		this.presetCombo.addItemListener(new ResolutionPresetListener(this));

		this.widthSpinner.addChangeListener(new WidthSpinnerListener(this));
		// Each listener is attached before its stored value is set. SpinnerNumberModel fires only
		// when the value changes, so a stored value that differs from the default writes the
		// setting, refreshes the preview and reselects a preset. The width is set first, so its
		// lookup uses the default height. For example, a stored 1280×720 first looks up 1280x1080,
		// and only the height change finds 1280x720.
		this.widthSpinner.setValue(ExportSettings.getInstance().getWidth());
		this.heightSpinner.addChangeListener(new HeightSpinnerListener(this));
		this.heightSpinner.setValue(ExportSettings.getInstance().getHeight());

		// FCPXML1_4_PNG starts on the entry at index 1 and every other format on index 0.
		// PresetListener is already attached when this selection is made.
		if (format == ExportFormat.FCPXML1_4_PNG) {
			this.editorCombo.setSelectedIndex(1);
		} else {
			this.editorCombo.setSelectedIndex(0);
		}

		// A fresh snapshot of the current frame is taken each time the dialog is shown, not once
		// at construction.
		this.addComponentListener(new DialogShownListener(this));
		AppUtils.prepareWindow(this);

		/* Initialize */
		this.updateOutputPath();

		// Registers this dialog as a listener of the shared style object that the OptionPanel also
		// received.
		ExportSettings.getInstance().getStyle().addListener(this);
	}

	/**
	 * 1 means a save passed validation and an ExportTask was started. 0 means the dialog was
	 * cancelled or never saved.
	 */
	public final int getResultCode() {
		return this.resultCode;
	}

	/**
	 * Null until a save gets past the empty-field checks. After that it holds the entered path
	 * even if the folder check then failed.
	 */
	public final File getFile() {
		return this.file;
	}

	/**
	 * Rebuilds the path text from the stored output directory and full name. It needs editorCombo
	 * to have a selected item.
	 */
	final void updateOutputPath() {
		String editor = this.editorCombo.getSelectedItem().toString();
		String suffix = ".xml";
		// Lowercasing makes the match ignore case, and the entry at index 1 is the only one that
		// equals this string.
		if (editor.toLowerCase().equals("final cut pro x")) {
			suffix = ".fcpxml";
		}

		// FilenameUtils.concat joins the directory and file name. For example, /tmp/out with clip
		// gives /tmp/out/clip.xml, or /tmp/out/clip.fcpxml for the index 1 editor.
		this.outputPathField.setText(FilenameUtils.concat(ExportSettings.getInstance().getOutputDir(),
				ExportSettings.getInstance().getFullName() + suffix));
	}

	/**
	 * Most listeners call this after they change a setting. Unless the panel is collapsed, it
	 * resizes the preview panel to the export size, for example 1920×1080. Either dimension equal
	 * to 10 keeps the current size, and the stored width and height minimums of 64 and 48 keep
	 * normal sizes away from 10.
	 */
	public final void refreshPreview() {
		// a 10x10 preview is the collapsed state and keeps its size
		if (this.previewPanel.getPreferredSize().width != 10 && this.previewPanel.getPreferredSize().height != 10) {
			this.previewPanel.setPreferredSize(new Dimension(ExportSettings.getInstance().getWidth(),
					ExportSettings.getInstance().getHeight()));
			// Revalidation lays out the scroll pane again so its scrollbars follow the new
			// preferred size.
			this.previewScroll.revalidate();
		}
		// The repaint also runs while the preview is collapsed, so title and option changes still
		// redraw.
		this.previewPanel.repaint();
	}
}
