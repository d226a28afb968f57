/*
 * Builds a settings form on a GridBagLayout, with captions in column 0 and controls in column 1,
 * and keeps those controls in step with two singletons. The constructor places all components and
 * seeds the mode combo, auto checkbox and delay spinner from AppSettings. User input leaves
 * through listener objects that each receive this panel as owner. update then pulls state back in:
 * a notification from AppSettings resyncs the auto, mode and delay controls, while one from
 * AppContext rewrites the four PinViews, the info title, the flag box, the note and both
 * indicators.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import config.AppSettings;
import org.daltanix.main.AppContext;
import org.daltanix.views.ui.XScrollThinUI;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXTextArea;
import lang.ButtonStrings;
import text.UiStrings;
import strings.UiStrings2;
import style.Fonts;
import R.IconButton;

/**
 * A two-column settings form. Its listeners write to the stores, and update copies AppSettings and
 * AppContext back into the controls. Nothing refreshes until an observable it was added to
 * notifies it.
 */
public final class SettingsPanel extends JPanel implements Observer {
    /**
     * Holds the strings A to D. It is package-private like autoCheck, delaySpinner, noteArea and
     * noteScroll, so other classes in app.export can reach these controls without accessors.
     */
    JComboBox modeCombo;
    JCheckBox autoCheck;
    JSpinner delaySpinner;
    JTextArea noteArea;
    /**
     * Caption of row 5. update switches its colour between muted and accent together with
     * pinIndicator's glyph.
     */
    private JLabel pinLabel;
    /**
     * The four PinViews fill column 1 of rows 0 to 3 and receive the range start, range end, cin
     * and cout values in update.
     */
    private PinView pinView;
    private PinView poutView;
    private PinView cinView;
    private PinView coutView;
    /**
     * Shows the current item's title or the "-" placeholder.
     */
    private JXLabel infoLabel;
    JScrollPane noteScroll;
    /**
     * Row 6 counterpart of pinLabel, driven by whether AppContext's out data is null.
     */
    private JLabel outLabel;
    /**
     * Indicator buttons at the east edge of rows 5 and 6. update swaps their glyph.
     */
    private IconButton pinIndicator;
    private IconButton outIndicator;
    /**
     * Row 7 checkbox whose visibility and selection are driven by update.
     */
    private JCheckBox flagCheck;

    /**
     * Builds the rows top to bottom, each with a fresh GridBagConstraints so that no setting
     * carries over from one component to the next. AppSettings must already be readable here,
     * because the mode, the auto flag and the delay are read during construction.
     */
    public SettingsPanel() {
        super();
        // The 10-pixel empty border pads all four sides of the form.
        this.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.setBackground(UiColors.background);
        // Three zero column widths impose no minimum, so components set the widths. The third
        // entry pairs with the trailing Double.MIN_VALUE weight.
        GridBagLayout layout;
        (layout = new GridBagLayout()).columnWidths = new int[3];
        // Rows 4, 8 and 11 hold the separators and get a fixed height of 10 pixels. If a separator
        // moves to another row, these entries must move with it.
        int[] rowHeights = new int[16];
        rowHeights[4] = 10;
        rowHeights[8] = 10;
        rowHeights[11] = 10;
        // Entries left at zero impose no minimum, so rows other than 4, 8 and 11 take their height
        // from their components. Rows 14 and 15 hold no component.
        layout.rowHeights = rowHeights;
        // Column 1, the control column, takes all extra horizontal width, while column 0 stays as
        // wide as its widest caption.
        layout.columnWeights = new double[]{0.0D, 1.0D, Double.MIN_VALUE};
        // Only row 13, the note area, has weight 1.0, so it absorbs all extra vertical space.
        layout.rowWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D,
                0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D,
                0.0D, Double.MIN_VALUE};
        this.setLayout(layout);
        // Captions in column 0 get a 5-pixel right inset, which forms the gap to column 1, and the
        // same 5-pixel bottom inset the controls use.
        JLabel label = new JLabel(UiStrings2.pinCaption);
        GridBagConstraints constraints;
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 0;
        this.add(label, constraints);
        label = new JLabel(UiStrings2.poutCaption);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 1;
        this.add(label, constraints);
        label = new JLabel(UiStrings2.cinCaption);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 2;
        this.add(label, constraints);
        label = new JLabel(UiStrings2.coutCaption);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 3;
        this.add(label, constraints);
        JSeparator separator = new JSeparator();
        (constraints = new GridBagConstraints()).gridwidth = 2;
        // With gridwidth 2 the separator spans both columns.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 5, 0);
        constraints.gridx = 0;
        constraints.gridy = 4;
        this.add(separator, constraints);
        // Each PinView is built with a short key string and fills its whole cell in column 1, on
        // the same row as its caption.
        this.pinView = new PinView("pin");
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 0;
        this.add(this.pinView, constraints);
        this.poutView = new PinView("pout");
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 1;
        this.add(this.poutView, constraints);
        this.cinView = new PinView("cin");
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 2;
        this.add(this.cinView, constraints);
        this.coutView = new PinView("cout");
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 3;
        this.add(this.coutView, constraints);
        // The order of these strings fixes the indices 0 to 3 used when syncing from AppSettings,
        // both here and in update.
        String[] modes = {"A", "B", "C", "D"};

        this.modeCombo = new JComboBox<>();
        this.modeCombo.setToolTipText(UiStrings.modeTooltip);
        this.modeCombo.setPreferredSize(new Dimension(60, 26));
        // Not focusable, so clicking it leaves keyboard focus where it was. autoCheck and
        // flagCheck are set up the same way.
        this.modeCombo.setFocusable(false);
        this.modeCombo.setModel(new DefaultComboBoxModel<>(modes));
        // The listener is attached before the stored mode is applied. A stored mode other than "A"
        // therefore fires ModeComboListener during construction.
        this.modeCombo.addItemListener(new ModeComboListener(this));
        // A stored mode outside A to D leaves the model's default in place, which is the first
        // item.
        if (AppSettings.getInstance().getMode().equals("A")) {
            this.modeCombo.setSelectedIndex(0);
        } else if (AppSettings.getInstance().getMode().equals("B")) {
            this.modeCombo.setSelectedIndex(1);
        } else if (AppSettings.getInstance().getMode().equals("C")) {
            this.modeCombo.setSelectedIndex(2);
        } else if (AppSettings.getInstance().getMode().equals("D")) {
            this.modeCombo.setSelectedIndex(3);
        }
        // Placed in row 7 below. It starts hidden and unselected.
        this.flagCheck = new JCheckBox(UiStrings2.flagText);
        this.flagCheck.setToolTipText(UiStrings2.flagTooltip);
        this.flagCheck.setFocusable(false);
        this.flagCheck.setOpaque(false);
        // Hidden until update sees a flaggable current item or a set flag.
        this.flagCheck.setVisible(false);
        // Added while flagCheck is unselected. Later setSelected calls from update fire
        // FlagCheckListener whenever the state actually changes.
        this.flagCheck.addItemListener(new FlagCheckListener(this));

        (constraints = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 5, 0);
        constraints.gridx = 1;
        constraints.gridy = 7;
        this.add(this.flagCheck, constraints);
        (constraints = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 5, 0);
        // The combo keeps its 60-pixel preferred width but takes the full row height.
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.gridx = 1;
        constraints.gridy = 10;
        this.add(this.modeCombo, constraints);
        // Row 5 pairs a caption with a sub-panel that holds pinLabel on its west side and
        // pinIndicator on its east side.
        label = new JLabel(UiStrings2.pinRowCaption);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 5;
        this.add(label, constraints);
        // The sub-panel fills the cell horizontally, so its BorderLayout pushes the indicator to
        // the right edge of column 1.
        JPanel rowPanel = new JPanel();
        rowPanel.setBackground(UiColors.background);
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 5;
        this.add(rowPanel, constraints);
        rowPanel.setLayout(new BorderLayout(0, 0));
        this.pinLabel = new JLabel(UiStrings2.pinRowText);
        this.pinLabel.setForeground(UiColors.muted);
        rowPanel.add(this.pinLabel, "West");
        (this.pinIndicator = new IconButton("\uf0fe", true)).setPreferredSize(new Dimension(22, 22));
        // With opacity off the button does not paint its own background, so the panel colour shows
        // through.
        this.pinIndicator.setHoverEffect(false);
        this.pinIndicator.setOpaque(false);
        // Clicks on the indicator go to PinIndicatorListener, with this panel as owner.
        this.pinIndicator.addMouseListener(new PinIndicatorListener(this));
        rowPanel.add(this.pinIndicator, "East");
        // rowPanel is reused for row 6, built the same way as row 5 but around outLabel and
        // outIndicator.
        rowPanel = new JPanel();
        rowPanel.setBackground(UiColors.background);
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 6;
        this.add(rowPanel, constraints);
        rowPanel.setLayout(new BorderLayout(0, 0));
        this.outLabel = new JLabel(UiStrings2.outRowText);
        this.outLabel.setForeground(UiColors.muted);
        rowPanel.add(this.outLabel, "West");
        (this.outIndicator = new IconButton("\uf0fe", true)).setPreferredSize(new Dimension(22, 22));
        this.outIndicator.setHoverEffect(false);
        this.outIndicator.setOpaque(false);
        this.outIndicator.addMouseListener(new OutIndicatorListener(this));
        rowPanel.add(this.outIndicator, "East");
        // Second full-width separator, in row 8, matching rowHeights[8].
        separator = new JSeparator();
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0, 0, 5, 0);
        constraints.gridx = 0;
        constraints.gridy = 8;
        this.add(separator, constraints);
        // Row 9 holds the delay caption and a FlowLayout panel with the auto checkbox, the spinner
        // and an "  ms" suffix, left to right.
        label = new JLabel(UiStrings2.delayCaption);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 9;
        this.add(label, constraints);
        JPanel delayPanel = new JPanel();
        delayPanel.setOpaque(false);
        // A JPanel's default layout is a FlowLayout, which is why the cast holds. Zero gaps remove
        // the padding FlowLayout otherwise puts around and between the three parts.
        FlowLayout flowLayout;
        (flowLayout = (FlowLayout) delayPanel.getLayout()).setAlignment(FlowLayout.LEFT);
        flowLayout.setVgap(0);
        flowLayout.setHgap(0);
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 9;
        this.add(delayPanel, constraints);
        // Shares the delay row. Its state mirrors the auto flag in AppSettings.
        this.autoCheck = new JCheckBox(UiStrings2.autoText);
        this.autoCheck.setFocusable(false);
        this.autoCheck.setOpaque(false);
        // The initial state is set before the listener is added, so loading it does not write back
        // into AppSettings.
        this.autoCheck.setSelected(AppSettings.getInstance().isAutoEnabled());
        this.autoCheck.addItemListener(new AutoCheckListener(this));
        delayPanel.add(this.autoCheck);
        // The 26-pixel height matches the mode combo's preferred height.
        this.delaySpinner = new JSpinner();
        this.delaySpinner.setPreferredSize(new Dimension(70, 26));
        this.delaySpinner.setOpaque(false);
        // The range is 10 to 10000 ms in steps of 10. The constructor throws
        // IllegalArgumentException if the stored delay lies outside it, for example 5 or 20000.
        this.delaySpinner.setModel(new SpinnerNumberModel(AppSettings.getInstance().getDelay(), 10, 10000, 10));
        // Added after the model is set, so the initial value does not reach DelayChangeListener.
        // Later setValue calls from update do fire it when the value changes.
        this.delaySpinner.addChangeListener(new DelayChangeListener(this));
        // Only the default editor exposes a text field. With any other editor, typed keys never
        // reach DelayKeyListener.
        if (this.delaySpinner.getEditor() instanceof JSpinner.DefaultEditor) {
            ((JSpinner.DefaultEditor) this.delaySpinner.getEditor()).getTextField().addKeyListener(new DelayKeyListener(this));
        }
        delayPanel.add(this.delaySpinner);
        // The two leading spaces separate the unit text from the spinner, since the FlowLayout gap
        // is zero.
        delayPanel.add(new JLabel("  ms"));
        // Row 10 caption for modeCombo, which was added to that row earlier.
        label = new JLabel(UiStrings2.modeCaption);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 10;
        this.add(label, constraints);
        separator = new JSeparator();
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0, 0, 5, 0);
        constraints.gridx = 0;
        constraints.gridy = 11;
        this.add(separator, constraints);
        // Row 12 caption, anchored to the top so it stays level with the first line of a wrapped
        // title.
        label = new JLabel(UiStrings2.infoCaption);
        (constraints = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 12;
        this.add(label, constraints);
        // "-" is the placeholder for no current item, the same text update restores.
        this.infoLabel = new JXLabel("-");
        this.infoLabel.setToolTipText(UiStrings2.infoTooltip);
        // Line wrap lets a long title break over several lines within column 1 instead of widening
        // the column.
        this.infoLabel.setLineWrap(true);
        this.infoLabel.setFont(Fonts.detail);
        this.infoLabel.setForeground(UiColors.infoText);
        // Mouse events on the title go to InfoMouseListener.
        this.infoLabel.addMouseListener(new InfoMouseListener(this));
        (constraints = new GridBagConstraints()).anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 0);
        constraints.gridx = 1;
        constraints.gridy = 12;
        this.add(this.infoLabel, constraints);
        label = new JLabel(UiStrings2.noteCaption);
        (constraints = new GridBagConstraints()).anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 13;
        this.add(label, constraints);
        // Fills its cell in both directions, so it takes the height that row 13 absorbs.
        this.noteScroll = new JScrollPane();
        this.noteScroll.setBackground(UiColors.background);
        this.noteScroll.setBorder(new LineBorder(UiColors.borderColor, 1));
        // The vertical scroll bar is narrowed to 10 pixels and painted by XScrollThinUI.
        this.noteScroll.getVerticalScrollBar().setPreferredSize(new Dimension(10, 100));
        this.noteScroll.getVerticalScrollBar().setOpaque(false);
        this.noteScroll.getVerticalScrollBar().setUI(new XScrollThinUI());
        (constraints = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 1;
        constraints.gridy = 13;
        this.add(this.noteScroll, constraints);
        // JXTextArea shows ButtonStrings.notePrompt as a prompt while the area is empty. The
        // tooltip is cleared right after.
        this.noteArea = new JXTextArea(ButtonStrings.notePrompt);
        this.noteArea.setToolTipText(null);
        this.noteArea.setLineWrap(true);
        this.noteArea.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Tabs count as 4 columns. Because lines wrap, the area tracks the viewport width and only
        // scrolls vertically.
        this.noteArea.setTabSize(4);
        this.noteArea.setSelectedTextColor(UiColors.selectedTextColor);
        this.noteArea.setSelectionColor(UiColors.accentColor);
        this.noteArea.setCaretColor(UiColors.accentColor);
        this.noteArea.setBackground(UiColors.background);
        // Typing goes to NoteKeyListener and focus changes go to NoteFocusListener, each given
        // this panel.
        this.noteArea.addKeyListener(new NoteKeyListener(this));
        this.noteArea.addFocusListener(new NoteFocusListener(this));
        // The area becomes the scroll pane's view only after it is fully configured.
        this.noteScroll.setViewportView(this.noteArea);
        // Mouse events on the panel itself go to PanelMouseListener.
        addMouseListener(new PanelMouseListener(this));
    }

    /**
     * The class of o picks the branch, so each call refreshes only the controls tied to that
     * store. Current values are read from the singletons, and arg is not read.
     */
    @Override
    public final void update(Observable o, Object arg) {
        if (o instanceof AppSettings) {
            // Only a differing state is written. setSelected then fires AutoCheckListener, which
            // runs inside this update.
            if (AppSettings.getInstance().isAutoEnabled() != this.autoCheck.isSelected()) {
                this.autoCheck.setSelected(AppSettings.getInstance().isAutoEnabled());
            }
            // The selected item is one of the mode strings, so equals compares the text directly.
            if (!AppSettings.getInstance().getMode().equals(this.modeCombo.getSelectedItem())) {
                // For example, a stored mode "C" while the combo shows "A" selects index 2. An
                // unknown mode matches no branch and leaves the combo as it is.
                if (AppSettings.getInstance().getMode().equals("A")) {
                    this.modeCombo.setSelectedIndex(0);
                } else if (AppSettings.getInstance().getMode().equals("B")) {
                    this.modeCombo.setSelectedIndex(1);
                } else if (AppSettings.getInstance().getMode().equals("C")) {
                    this.modeCombo.setSelectedIndex(2);
                } else if (AppSettings.getInstance().getMode().equals("D")) {
                    this.modeCombo.setSelectedIndex(3);
                }
            }
            // The spinner value is turned into an int through its text, so it must parse as a
            // whole number.
            if (AppSettings.getInstance().getDelay() != Integer.parseInt(this.delaySpinner.getValue().toString())) {
                // Example: a stored delay of 500 while the spinner shows 250 gives 500 != 250, so
                // the spinner is set to 500 and DelayChangeListener fires. Equal values skip the
                // call.
                this.delaySpinner.setValue(AppSettings.getInstance().getDelay());
            }
        }
        if (o instanceof AppContext) {
            // The four PinViews are overwritten on every AppContext notification, without
            // comparing old and new values.
            this.pinView.setValue(AppContext.getInstance().getRangeStart());
            this.poutView.setValue(AppContext.getInstance().getRangeEnd());
            this.cinView.setValue(AppContext.getInstance().getCin());
            this.coutView.setValue(AppContext.getInstance().getCout());

            // flagCheck is hidden only here. A current item that is not flaggable leaves its
            // visibility unchanged, so it stays visible if it was shown before.
            if (AppContext.getInstance().getCurrentItem() == null) {
                // With a null current item the title falls back to "-" and the flag box hides,
                // though a set flag below shows it again.
                this.infoLabel.setText("-");
                this.flagCheck.setVisible(false);
            } else {
                // The title is written as returned. With line wrap on, a long title makes row 12
                // taller.
                this.infoLabel.setText(AppContext.getInstance().getCurrentItem().getTitle());
                if (AppContext.getInstance().getCurrentItem().isFlaggable()) {
                    this.flagCheck.setVisible(true);
                }
            }
            // flagCheck shows whether the item under the playhead is flagged.
            if (AppContext.getInstance().isFlagSet()) {
                // A set flag shows the box even when the current item is null or not flaggable.
                this.flagCheck.setVisible(true);
                this.flagCheck.setSelected(true);
            } else {
                // Clearing the flag unchecks the box but does not hide it.
                this.flagCheck.setSelected(false);
            }
            // setText replaces the whole document, so skipping equal text keeps the caret where
            // the user left it.
            if (!this.noteArea.getText().equals(AppContext.getInstance().getNote())) {
                this.noteArea.setText(AppContext.getInstance().getNote());
            }
            // Pin data is tested for emptiness, so it must not be null, while out data below is
            // tested for null. Either case restores the initial glyph and the muted colour.
            if (AppContext.getInstance().getPinData().isEmpty()) {
                // Non-empty pin data switches the indicator and label to the second glyph and the
                // accent colour. Empty data restores them.
                this.pinIndicator.setGlyph("\uf0fe");
                this.pinLabel.setForeground(UiColors.muted);
            } else {
                this.pinIndicator.setGlyph("\uf040");
                this.pinLabel.setForeground(UiColors.accentColor);
            }
            // Any non-null out data, even an empty one, counts as present here.
            if (AppContext.getInstance().getOutData() == null) {
                this.outIndicator.setGlyph("\uf0fe");
                this.outLabel.setForeground(UiColors.muted);
            } else {
                this.outIndicator.setGlyph("\uf040");
                this.outLabel.setForeground(UiColors.accentColor);
            }
        }
    }
}
