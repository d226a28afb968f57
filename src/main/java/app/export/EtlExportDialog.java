/*
 * Builds a modal dialog that shows and edits the shared ExportSettings singleton: the output file
 * path, a composition name, a resolution preset with width and height spinners, and the frame
 * rate, plus a clickable panel for choosing a title file to import. Most controls get a small
 * listener class from this package that receives the dialog and reads or writes its
 * package-private fields, so the dialog itself holds no event logic. The spinner and frame-rate
 * listeners push each change straight into ExportSettings. The resolution box and the two spinners
 * keep each other in step through the updatingResolution flag. Callers read getResult and
 * getFileContent once the dialog has been shown.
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
import javax.swing.JSpinner;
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
 * Modal dialog that edits the shared ExportSettings and can import an ETL title. Its fields are
 * package-private because the listener classes in this package read and write them directly.
 */
public final class EtlExportDialog extends JDialog {
    /**
     * Holds the three stacked sections: the import panel to the north, the settings grid in the
     * center and the output path row to the south. The button row sits outside it, on the content
     * pane itself.
     */
    private final JPanel contentPanel = new JPanel();
    /**
     * Outcome code returned by getResult; it stays 0 unless setResultCode changes it.
     */
    int result = 0;
    /**
     * Shows the absolute path of the output file. It is filled at construction and rewritten by
     * OpenFileListener after a save-dialog choice.
     */
    JTextField filePathField;
    /**
     * Holds the ExportSettings.resolutions strings. Selecting an entry of the form WIDTHxHEIGHT
     * fills both spinners, and the spinner listeners select the entry that matches the current
     * pair, or index 0 when none does.
     */
    JComboBox resolutionBox;
    JComboBox frameRateBox;
    JSpinner heightSpinner;
    JSpinner widthSpinner;
    JTextField nameField;
    /**
     * The title file chosen in the import panel; null when none was chosen or the chosen one was
     * refused.
     */
    File selectedFile;
    /**
     * Text of the imported file, read as UTF-16LE. It starts empty and is set to null when a
     * chosen file is refused, so getFileContent can return either.
     */
    String fileContent = "";
    /**
     * Shows the import prompt, or the chosen file's name once that file is accepted.
     */
    JLabel fileNameLabel;
    // set while a preset fills both spinners, so their listeners skip the preset lookup
    boolean updatingResolution = false;

    /**
     * Builds every section from the current ExportSettings values. For the resolution box and both
     * spinners, the initial values are set before their listeners are attached, so building the
     * dialog does not feed its own defaults back through those listeners.
     */
    public EtlExportDialog() {

        setIconImage(AppIcons.appIcon);
        setResizable(false);
        setModal(true);
        setTitle(Strings.exportDialogTitle);
        setModalityType(DEFAULT_MODALITY_TYPE);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setBounds(100, 100, 457, 438);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // The vertical gap of 8 separates the import panel, the settings grid and the path row.
        contentPanel.setLayout(new BorderLayout(0, 8));
        {
            JPanel panel = new JPanel();
            contentPanel.add(panel, BorderLayout.SOUTH);
            panel.setLayout(new BorderLayout(0, 0));
            {
                {
                    {
                        {
                            JLabel lblFilePath = new JLabel(Strings.outputFileLabel);
                            panel.add(lblFilePath, BorderLayout.WEST);
                        }
                    }
                }
            }
            // The default output path joins the settings' output directory with the full name plus
            // ".xml". This is the same name OpenFileListener suggests in the save dialog.
            File file = new File(ExportSettings.getInstance().getOutputDir(), ExportSettings.getInstance().getFullName() + ".xml");
            filePathField = new JTextField();
            filePathField.setText(file.getAbsolutePath());
            panel.add(filePathField);
            {
                JButton openFileButton = new JButton(Strings.browseButton);
                // Opens a save dialog. The listener writes the chosen directory to ExportSettings
                // and the full path back into filePathField.
                openFileButton.addActionListener(new OpenFileListener(this));
                panel.add(openFileButton, BorderLayout.EAST);
            }
        }
        {
            JPanel panel = new JPanel();
            panel.setBorder(new TitledBorder(null, Strings.settingsPanelTitle, TitledBorder.CENTER, TitledBorder.TOP));
            contentPanel.add(panel, BorderLayout.CENTER);
            // Two columns: labels go in column 0, anchored east, and fields go in column 1. Column
            // 1 takes all spare width through its 1.0 weight, so the fields stretch while the
            // labels keep their size.
            GridBagLayout gbl_panel = new GridBagLayout();
            gbl_panel.columnWidths = new int[]{79, 44};
            gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
            gbl_panel.columnWeights = new double[]{0.0, 1.0};
            gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
            panel.setLayout(gbl_panel);
            {
                {
                    {
                        {
                            JLabel lblCompositionName = new JLabel(Strings.compositionNameLabel);
                            lblCompositionName.setHorizontalAlignment(SwingConstants.RIGHT);
                            GridBagConstraints gbc_lblCompositionName = new GridBagConstraints();
                            gbc_lblCompositionName.anchor = GridBagConstraints.EAST;
                            gbc_lblCompositionName.insets = new Insets(0, 0, 5, 5);
                            gbc_lblCompositionName.gridx = 0;
                            gbc_lblCompositionName.gridy = 0;
                            panel.add(lblCompositionName, gbc_lblCompositionName);
                        }
                    }
                }
            }
            {
                // Prefilled with the settings' prefix; no listener is attached to this field here.
                nameField = new JTextField();
                nameField.setToolTipText(Strings.compositionNameTooltip);
                nameField.setColumns(10);
                nameField.setText(ExportSettings.getInstance().getPrefix());
                GridBagConstraints gbc_nameField = new GridBagConstraints();
                gbc_nameField.insets = new Insets(0, 0, 5, 0);
                gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
                gbc_nameField.gridx = 1;
                gbc_nameField.gridy = 0;
                panel.add(nameField, gbc_nameField);
            }
            {
                {
                    {
                        {
                            JLabel lblResolution = new JLabel(Strings.resolutionLabel);
                            lblResolution.setHorizontalAlignment(SwingConstants.RIGHT);
                            GridBagConstraints gbc_lblResolution = new GridBagConstraints();
                            gbc_lblResolution.anchor = GridBagConstraints.EAST;
                            gbc_lblResolution.insets = new Insets(0, 0, 5, 5);
                            gbc_lblResolution.gridx = 0;
                            gbc_lblResolution.gridy = 1;
                            panel.add(lblResolution, gbc_lblResolution);
                        }
                    }
                }
            }
            resolutionBox = new JComboBox();
            resolutionBox.setFocusable(false);
            resolutionBox.setModel(new DefaultComboBoxModel(ExportSettings.resolutions));
            // Index 7 is selected before the listener is attached, so this first selection does
            // not run ResolutionSelectListener. That listener writes to the spinners, which do not
            // exist yet at this point, so attaching it earlier would make this call dereference
            // null fields.
            resolutionBox.setSelectedIndex(7);
            resolutionBox.addItemListener(new ResolutionSelectListener(this));
            GridBagConstraints gbc_resolutionBox = new GridBagConstraints();
            gbc_resolutionBox.insets = new Insets(0, 0, 5, 0);
            gbc_resolutionBox.fill = GridBagConstraints.HORIZONTAL;
            gbc_resolutionBox.gridx = 1;
            gbc_resolutionBox.gridy = 1;
            panel.add(resolutionBox, gbc_resolutionBox);
            {
                {
                    {
                        {
                            JLabel lblWidth = new JLabel(Strings.widthLabel);
                            lblWidth.setHorizontalAlignment(SwingConstants.RIGHT);
                            GridBagConstraints gbc_lblWidth = new GridBagConstraints();
                            gbc_lblWidth.anchor = GridBagConstraints.EAST;
                            gbc_lblWidth.insets = new Insets(0, 0, 5, 5);
                            gbc_lblWidth.gridx = 0;
                            gbc_lblWidth.gridy = 2;
                            panel.add(lblWidth, gbc_lblWidth);
                        }
                    }
                }
            }
            // The range is 64 to 12800 in steps of 1, with an initial 1280. setValue then replaces
            // 1280 with the stored width before the listener is attached, so this does not write
            // back to ExportSettings or reselect a preset.
            widthSpinner = new JSpinner(new SpinnerNumberModel(1280, 64, 12800, 1));
            widthSpinner.setValue(ExportSettings.getInstance().getWidth());
            widthSpinner.addChangeListener(new WidthChangeListener(this));
            widthSpinner.setFocusable(false);
            widthSpinner.setOpaque(false);
            GridBagConstraints gbc_widthSpinner = new GridBagConstraints();
            gbc_widthSpinner.fill = GridBagConstraints.HORIZONTAL;
            gbc_widthSpinner.insets = new Insets(0, 0, 5, 0);
            gbc_widthSpinner.gridx = 1;
            gbc_widthSpinner.gridy = 2;
            panel.add(widthSpinner, gbc_widthSpinner);
            {
                {
                    {
                        {
                            JLabel lblHeight = new JLabel(Strings.heightLabel);
                            lblHeight.setHorizontalAlignment(SwingConstants.RIGHT);
                            GridBagConstraints gbc_lblHeight = new GridBagConstraints();
                            gbc_lblHeight.anchor = GridBagConstraints.EAST;
                            gbc_lblHeight.insets = new Insets(0, 0, 5, 5);
                            gbc_lblHeight.gridx = 0;
                            gbc_lblHeight.gridy = 3;
                            panel.add(lblHeight, gbc_lblHeight);
                        }
                    }
                }
            }
            // The range is 48 to 12800 in steps of 1, with an initial 720. As with width, the
            // stored height is applied before the listener exists.
            heightSpinner = new JSpinner(new SpinnerNumberModel(720, 48, 12800, 1));
            heightSpinner.setValue(ExportSettings.getInstance().getHeight());
            heightSpinner.addChangeListener(new HeightChangeListener(this));
            heightSpinner.setOpaque(false);
            heightSpinner.setFocusable(false);
            GridBagConstraints gbc_heightSpinner = new GridBagConstraints();
            gbc_heightSpinner.fill = GridBagConstraints.HORIZONTAL;
            gbc_heightSpinner.insets = new Insets(0, 0, 5, 0);
            gbc_heightSpinner.gridx = 1;
            gbc_heightSpinner.gridy = 3;
            panel.add(heightSpinner, gbc_heightSpinner);
            {
                {
                    {
                        {
                            JLabel lblFrameRate = new JLabel(Strings.frameRateLabel);
                            lblFrameRate.setHorizontalAlignment(SwingConstants.RIGHT);
                            GridBagConstraints gbc_lblFrameRate = new GridBagConstraints();
                            gbc_lblFrameRate.anchor = GridBagConstraints.EAST;
                            gbc_lblFrameRate.insets = new Insets(0, 0, 0, 5);
                            gbc_lblFrameRate.gridx = 0;
                            gbc_lblFrameRate.gridy = 4;
                            panel.add(lblFrameRate, gbc_lblFrameRate);
                        }
                    }
                }
            }
            frameRateBox = new JComboBox();
            // This listener is attached before the model and the selection are set, so
            // setSelectedItem below may fire it and write the selected rate back into
            // ExportSettings.
            frameRateBox.addItemListener(new EtlFrameRateListener(this));
            frameRateBox.setFocusable(false);
            frameRateBox.setModel(new FrameRateModel());
            // An uneditable JComboBox keeps its current selection when the given object equals
            // none of its items. The stored fps must therefore equal one of FrameRateModel's items
            // to be shown.
            frameRateBox.setSelectedItem(ExportSettings.getInstance().getFps());
            GridBagConstraints gbc_frameRateBox = new GridBagConstraints();
            gbc_frameRateBox.fill = GridBagConstraints.HORIZONTAL;
            gbc_frameRateBox.gridx = 1;
            gbc_frameRateBox.gridy = 4;
            panel.add(frameRateBox, gbc_frameRateBox);
        }
        {
            JPanel panel = new JPanel();
            panel.setBorder(new LineBorder(new Color(119, 196, 28), 2));
            panel.setBackground(new Color(35, 35, 35));
            // A click opens the import file chooser; ImportFileMouseListener reads the chosen file
            // and decides whether it is accepted.
            panel.addMouseListener(new ImportFileMouseListener(this));
            // The hand cursor marks the whole panel as clickable.
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setLayout(new BorderLayout(0, 0));
            contentPanel.add(panel, BorderLayout.NORTH);
            {
                // A single glyph that is meant to be drawn with Fonts.iconFont, which is set
                // below.
                JLabel fileIconLabel = new JLabel("\uf15c");
                fileIconLabel.setVerticalAlignment(SwingConstants.BOTTOM);
                fileIconLabel.setPreferredSize(new Dimension(200, 55));
                fileIconLabel.setFont(Fonts.iconFont);
                fileIconLabel.setForeground(new Color(119, 196, 28));
                fileIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
                panel.add(fileIconLabel, BorderLayout.CENTER);
            }
            {
                {
                    {
                        {
                            {
                                // Starts with the import prompt. ImportFileMouseListener swaps in
                                // the file name on success and restores the prompt when a file is
                                // refused.
                                fileNameLabel = new JLabel(Strings.importFilePrompt);
                                fileNameLabel.setForeground(new Color(119, 196, 28));
                                fileNameLabel.setVerticalAlignment(SwingConstants.TOP);
                                fileNameLabel.setPreferredSize(new Dimension(200, 45));
                                fileNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
                                panel.add(fileNameLabel, BorderLayout.SOUTH);
                            }
                        }
                    }
                }
            }
        }
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                // The OK button is created here but added after Cancel below.
                JButton okButton = new JButton(Strings.okButton);
                okButton.setPreferredSize(new Dimension(100, 30));
                okButton.setFocusable(false);
                okButton.addActionListener(new ExportConfirmListener(this));
                {
                    JButton cancelButton = new JButton(Strings.cancelButton);
                    cancelButton.setFocusable(false);
                    cancelButton.addActionListener(new HideDialogListener(this));
                    cancelButton.setPreferredSize(new Dimension(100, 30));
                    buttonPane.add(cancelButton);
                }
                // Added after Cancel, so the right-aligned row reads Cancel, OK, then the restore
                // button that is added last.
                buttonPane.add(okButton);
            }
            {
                JButton restorelButton = new JButton(Strings.restoreDefaultsButton);
                restorelButton.setFocusable(false);
                restorelButton.addActionListener(new RestoreDefaultsListener(this));
                restorelButton.setPreferredSize(new Dimension(200, 30));
                buttonPane.add(restorelButton);
            }
        }
	    AppUtils.prepareWindow(this);
    }

    /**
     * Returns the code stored through setResultCode, or 0 if it was never called.
     */
    public final int getResult() {
        return result;
    }

    /**
     * Returns the imported text: empty if nothing was imported, null if the last chosen file was
     * refused, and otherwise the content decoded as UTF-16LE.
     */
    public final String getFileContent() {
        return fileContent;
    }

    /**
     * Static and package-private, so listener classes holding the dialog can record the outcome on
     * it.
     */
    static void setResultCode(EtlExportDialog d, int code) {
        d.result = code;
    }

}
