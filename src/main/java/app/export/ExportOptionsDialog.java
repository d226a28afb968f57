/*
 * Builds a fixed-size modal dialog that collects FCPXML export options: format version, name
 * prefix, resolution preset, width and height, frame rate and title style, with Help, Cancel and
 * Export buttons. Each control is seeded from the ExportSettings singleton before its listener is
 * attached, so seeding fires no events. Each listener is a separate object handed this dialog.
 * Because the dialog is modal, the caller's setVisible(true) returns only once the window closes.
 * FcpxmlExportTask then reads getResult and getFormat and goes on only when the result is 1.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import i18n.Strings;
import model.FrameRateModel;
import icons.AppIcons;
import util.AppUtils;

public final class ExportOptionsDialog extends JDialog
{
    /**
     * Starts at 0 and changes only through setResult, so a dialog closed without setResult(1)
     * leaves FcpxmlExportTask treating the export as cancelled.
     */
    private int result = 0;
    /**
     * Matches versionCombo's preselected index 0, "FCPXML 1.4". FcpxmlExportTask builds 1.4 output
     * only for FCPXML1_4 and takes the 1.1 path for any other value.
     */
    ExportFormat format = ExportFormat.FCPXML1_4;
    private final JPanel contentPanel = new JPanel();
    /**
     * Package-private, like the control fields below, so classes in app.export that receive this
     * dialog can read and change them directly.
     */
    boolean updatingSize = false;

    JComboBox versionCombo;
    JComboBox fpsCombo;
    JSpinner widthSpinner;
    JSpinner heightSpinner;
    JComboBox presetCombo;
    JTextArea noteArea;
    JTextField prefixField;
    JComboBox styleCombo;
    JLabel noticeLabel;

    public ExportOptionsDialog()
    {
        setIconImage(AppIcons.appIcon);
        setResizable(false);
        setBounds(100, 100, 402, 389);
        setTitle(Strings.fcpxmlDialogTitle);

        // DEFAULT_MODALITY_TYPE is APPLICATION_MODAL, so setVisible(true) blocks the calling
        // thread until the dialog is hidden or disposed. With DISPOSE_ON_CLOSE, closing the window
        // both releases that call and disposes the dialog.
        setModalityType(DEFAULT_MODALITY_TYPE);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(0, 0));
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        // The note sits in a 300x100 scroll area along the bottom of contentPanel, while the
        // option grid fills the center.
        scrollPane.setPreferredSize(new Dimension(300, 100));      
        
        contentPanel.add(scrollPane, BorderLayout.SOUTH);
        
        noteArea = new JTextArea(Strings.fcpxmlNote);
        noteArea.setLineWrap(true);
        noteArea.setEnabled(false);      
        noteArea.setOpaque(false);
        // setCaretPosition(1) needs the note text to hold at least one character; a position past
        // the end of the document throws IllegalArgumentException.
        noteArea.setCaretPosition(1);
        
        scrollPane.setViewportView(noteArea);

        JPanel centerPanel = new JPanel();
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        GridBagLayout gbl_centerPanel = new GridBagLayout();
        // Five columns and seven rows, each ending in a near-zero-weight filler. Columns 1 and 3
        // carry weight 1.0, so the controls stretch while the labels in columns 0 and 2 keep their
        // preferred width. Rows 0 to 5 hold format, prefix, resolution, width and height, frame
        // rate and title style.
        gbl_centerPanel.columnWidths = new int[]{0, 0, 0, 0, 0};
        gbl_centerPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        gbl_centerPanel.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_centerPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        centerPanel.setLayout(gbl_centerPanel);

        JLabel lblFps = new JLabel(Strings.formatLabel);
        GridBagConstraints gbc_lblFps = new GridBagConstraints();
        gbc_lblFps.insets = new Insets(0, 0, 5, 5);
        gbc_lblFps.gridx = 0;
        gbc_lblFps.gridy = 0;
        centerPanel.add(lblFps, gbc_lblFps);

        versionCombo = new JComboBox();
        versionCombo.setModel(new DefaultComboBoxModel(new String[]{"FCPXML 1.4", "FCPXML 1.1"}));
        // Index 0 is selected before FormatItemListener is added, so the initial selection fires
        // no ItemEvent and format keeps its FCPXML1_4 default.
        versionCombo.setSelectedIndex(0);
        versionCombo.addItemListener(new FormatItemListener(this));
        versionCombo.setPreferredSize(new Dimension(150, 27));

        GridBagConstraints gbc_txtFps = new GridBagConstraints();
        gbc_txtFps.fill = GridBagConstraints.HORIZONTAL;
        // A gridwidth of 3 spans columns 1 to 3, so full-width rows line up with the width and
        // height pair in row 3.
        gbc_txtFps.gridwidth = 3;
        gbc_txtFps.insets = new Insets(0, 0, 5, 0);
        gbc_txtFps.gridx = 1;
        gbc_txtFps.gridy = 0;
        centerPanel.add(versionCombo, gbc_txtFps);

        JLabel lblNamePrefix = new JLabel(Strings.namePrefixLabel);
        GridBagConstraints gbc_lblNamePrefix = new GridBagConstraints();
        gbc_lblNamePrefix.insets = new Insets(0, 0, 5, 5);
        gbc_lblNamePrefix.anchor = GridBagConstraints.EAST;
        gbc_lblNamePrefix.gridx = 0;
        gbc_lblNamePrefix.gridy = 1;
        centerPanel.add(lblNamePrefix, gbc_lblNamePrefix);

        prefixField = new JTextField();
        prefixField.setDragEnabled(false);
        prefixField.setToolTipText(Strings.namePrefixTooltip);
        // getPrefix falls back to Strings.defaultPrefix when no prefix was stored, so the field
        // never starts from a null value.
        prefixField.setText(ExportSettings.getInstance().getPrefix());

        prefixField.setColumns(10);
        GridBagConstraints gbc_prefixField = new GridBagConstraints();
        gbc_prefixField.gridwidth = 3;
        gbc_prefixField.insets = new Insets(0, 0, 5, 0);
        gbc_prefixField.fill = GridBagConstraints.HORIZONTAL;
        gbc_prefixField.gridx = 1;
        gbc_prefixField.gridy = 1;
        centerPanel.add(prefixField, gbc_prefixField);

        JLabel lblPreset = new JLabel(Strings.resolutionLabel);
        GridBagConstraints gbc_lblPreset = new GridBagConstraints();
        gbc_lblPreset.insets = new Insets(0, 0, 5, 5);
        gbc_lblPreset.anchor = GridBagConstraints.EAST;
        gbc_lblPreset.gridx = 0;
        gbc_lblPreset.gridy = 2;
        centerPanel.add(lblPreset, gbc_lblPreset);

        presetCombo = new JComboBox();
        presetCombo.setFocusable(false);
        presetCombo.setModel(new DefaultComboBoxModel(ExportSettings.resolutions));
        // Index 7 of ExportSettings.resolutions is "1920x1080", since index 0 is the custom entry.
        // It is chosen before ResolutionItemListener is attached, so no item event fires.
        presetCombo.setSelectedIndex(7);
        presetCombo.addItemListener(new ResolutionItemListener(this));
        GridBagConstraints gbc_presetCombo = new GridBagConstraints();
        gbc_presetCombo.gridwidth = 3;
        gbc_presetCombo.insets = new Insets(0, 0, 5, 0);
        gbc_presetCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_presetCombo.gridx = 1;
        gbc_presetCombo.gridy = 2;
        centerPanel.add(presetCombo, gbc_presetCombo);

        JLabel lblWidth = new JLabel(Strings.widthLabel);
        GridBagConstraints gbc_lblWidth = new GridBagConstraints();
        gbc_lblWidth.insets = new Insets(0, 0, 5, 5);
        gbc_lblWidth.anchor = GridBagConstraints.EAST;
        gbc_lblWidth.gridx = 0;
        gbc_lblWidth.gridy = 3;
        centerPanel.add(lblWidth, gbc_lblWidth);

        // Width may range from 64 to 12800 in steps of 1. The stored width is applied before
        // SizeChangeListener is added, so seeding raises no ChangeEvent.
        widthSpinner = new JSpinner(new SpinnerNumberModel(1920, 64, 12800, 1));
        widthSpinner.setOpaque(false);
        widthSpinner.setFocusable(false);
        widthSpinner.setValue(ExportSettings.getInstance().getWidth());
        widthSpinner.addChangeListener(new SizeChangeListener(this));
        GridBagConstraints gbc_widthSpinner = new GridBagConstraints();
        gbc_widthSpinner.fill = GridBagConstraints.HORIZONTAL;
        gbc_widthSpinner.insets = new Insets(0, 0, 5, 5);
        gbc_widthSpinner.gridx = 1;
        gbc_widthSpinner.gridy = 3;
        centerPanel.add(widthSpinner, gbc_widthSpinner);

        JLabel lblHeight = new JLabel(Strings.heightLabel);
        GridBagConstraints gbc_lblHeight = new GridBagConstraints();
        gbc_lblHeight.anchor = GridBagConstraints.EAST;
        gbc_lblHeight.insets = new Insets(0, 0, 5, 5);
        gbc_lblHeight.gridx = 2;
        gbc_lblHeight.gridy = 3;
        centerPanel.add(lblHeight, gbc_lblHeight);

        // Height uses 48 to 12800 in steps of 1 and is seeded before OptionsHeightListener is
        // attached, in the same way as the width.
        heightSpinner = new JSpinner(new SpinnerNumberModel(1080, 48, 12800, 1));
        heightSpinner.setOpaque(false);
        heightSpinner.setFocusable(false);
        heightSpinner.setValue(ExportSettings.getInstance().getHeight());
        heightSpinner.addChangeListener(new OptionsHeightListener(this));
        GridBagConstraints gbc_heightSpinner = new GridBagConstraints();
        gbc_heightSpinner.fill = GridBagConstraints.HORIZONTAL;
        gbc_heightSpinner.insets = new Insets(0, 0, 5, 0);
        gbc_heightSpinner.gridx = 3;
        gbc_heightSpinner.gridy = 3;
        centerPanel.add(heightSpinner, gbc_heightSpinner);

        JLabel lblFrameRate = new JLabel(Strings.frameRateLabel);
        GridBagConstraints gbc_lblFrameRate = new GridBagConstraints();
        gbc_lblFrameRate.anchor = GridBagConstraints.EAST;
        gbc_lblFrameRate.insets = new Insets(0, 0, 5, 5);
        gbc_lblFrameRate.gridx = 0;
        gbc_lblFrameRate.gridy = 4;
        centerPanel.add(lblFrameRate, gbc_lblFrameRate);

        fpsCombo = new JComboBox();
        fpsCombo.setFocusable(false);
        fpsCombo.setModel(new FrameRateModel());
        fpsCombo.setSelectedItem(ExportSettings.getInstance().getFps());
        fpsCombo.addItemListener(new OptionsFrameRateListener(this));

        GridBagConstraints gbc_fpsCombo = new GridBagConstraints();
        gbc_fpsCombo.insets = new Insets(0, 0, 5, 5);
        gbc_fpsCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_fpsCombo.gridx = 1;
        gbc_fpsCombo.gridy = 4;
        centerPanel.add(fpsCombo, gbc_fpsCombo);
        
        // This label and styleCombo both start hidden, and nothing in this constructor makes them
        // visible.
        noticeLabel = new JLabel(Strings.titleStyleLabel);
        noticeLabel.setVisible(false);
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.anchor = GridBagConstraints.EAST;
        gbc_label.insets = new Insets(0, 0, 0, 5);
        gbc_label.gridx = 0;
        gbc_label.gridy = 5;
        centerPanel.add(noticeLabel, gbc_label);
        
        styleCombo = new JComboBox();
        styleCombo.setVisible(false);
        styleCombo.setFocusable(false);
        // getTemplates returns eight rows, and column 3 of each is its Strings text. names
        // therefore lines up index for index with the template rows, and the hard-coded bound of 8
        // has to track the template count.
        String[][] t = ExportSettings.getTemplates();
        String[] names = new String[8];
        for (int i = 0; i < 8; i++) { names[i] = t[i][3]; }
        DefaultComboBoxModel     model = new DefaultComboBoxModel(names);
        styleCombo.setModel(model);
        // Selects the stored styleIndex, which defaults to 2, the third template row. It is set
        // before ComboIndexListener is added.
        styleCombo.setSelectedIndex(ExportSettings.getInstance().getStyleIndex());
        styleCombo.addItemListener(new ComboIndexListener(this));
        GridBagConstraints gbc_comboBox = new GridBagConstraints();
        gbc_comboBox.gridwidth = 3;
        gbc_comboBox.insets = new Insets(0, 0, 0, 5);
        gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox.gridx = 1;
        gbc_comboBox.gridy = 5;
        centerPanel.add(styleCombo, gbc_comboBox);
        
        JPanel buttonPane = new JPanel();
        // A right-aligned FlowLayout places buttons in add order. Although Export is created
        // first, the row reads Help, Cancel, Export, with Export rightmost.
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        JButton exportButton = new JButton(Strings.exportButtonText);
        exportButton.setPreferredSize(new Dimension(200, 30));
        exportButton.addActionListener(new FcpxmlExportAction(this));
        
        JButton btnCancel = new JButton(Strings.cancelButtonText);
        btnCancel.setPreferredSize(new Dimension(80, 30));
        btnCancel.addActionListener(new CancelActionListener(this));
        
        JButton button = new JButton(Strings.helpButtonText);
        button.setPreferredSize(new Dimension(80, 30));
        button.addActionListener(new MainHelpListener(this));      
        buttonPane.add(button);   
        
        buttonPane.add(btnCancel);
        
        buttonPane.add(exportButton);
        // As the root pane's default button, Export is triggered by pressing Enter anywhere in the
        // dialog.
        getRootPane().setDefaultButton(exportButton);
        
        AppUtils.prepareWindow(this);     
    }

    public final int getResult()
    {
        return result;
    }

    public final void setResult(int result)
    {
        this.result = result;
    }

    public final ExportFormat getFormat()
    {
        return format;
    }
}
