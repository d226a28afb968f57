/*
 * Builds a two-column form, label and control, one row per style property, and wires every control
 * to a single OptionPanelListener. setStyle loads a style's values into the controls while the
 * loading flag is up, so the events those updates fire are ignored. Afterwards each user change is
 * passed by the listener straight to the style's setter. showColour is shared with the listener so
 * the colour buttons show the current colours.
 */
package panels;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import i18n.Strings;
import subtitle.SubtitleStyle;

/**
 * Form that edits a subtitle style: font, size, bold and italic, the three colours, outline,
 * shadow, alignment and margins. Each change goes to the style's setter, whose listeners refresh
 * their previews.
 */
public final class OptionPanel extends JPanel {
	/**
	 * Null until setStyle is called; the listener ignores every event while it is null.
	 */
	SubtitleStyle style;
	/** Set while setStyle fills the controls, so that filling them changes nothing. */
	boolean loading;
	/**
	 * The installed font families; the combo is made editable so a name not in the list can be
	 * typed.
	 */
	final JComboBox<String> fontCombo = new JComboBox<String>(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	/**
	 * The spinner models for size, outline and shadow hold doubles, so setStyle widens the style's
	 * values to double; the margin models hold integers.
	 */
	final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(48.0, 1.0, 1000.0, 1.0));
	final JCheckBox boldCheck = new JCheckBox(Strings.styleBoldLabel);
	final JCheckBox italicCheck = new JCheckBox(Strings.styleItalicLabel);
	final JButton primaryButton = new JButton(Strings.stylePrimaryColourLabel);
	final JButton outlineColourButton = new JButton(Strings.styleOutlineColourLabel);
	final JButton backButton = new JButton(Strings.styleBackColourLabel);
	final JSpinner outlineSpinner = new JSpinner(new SpinnerNumberModel(2.0, 0.0, 100.0, 0.5));
	final JSpinner shadowSpinner = new JSpinner(new SpinnerNumberModel(2.0, 0.0, 100.0, 0.5));
	/**
	 * The nine ASS numpad alignments: 1 to 3 bottom, 4 to 6 middle, 7 to 9 top.
	 */
	final JComboBox<Integer> alignmentCombo = new JComboBox<Integer>(new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
	final JSpinner marginLSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 10000, 1));
	final JSpinner marginRSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 10000, 1));
	final JSpinner marginVSpinner = new JSpinner(new SpinnerNumberModel(10, 0, 10000, 1));

	public OptionPanel() {
		super(new GridBagLayout());
		fontCombo.setEditable(true);
		row(0, Strings.styleFontLabel, fontCombo);
		row(1, Strings.styleSizeLabel, sizeSpinner);
		row(2, "", boldCheck);
		row(3, "", italicCheck);
		row(4, "", primaryButton);
		row(5, "", outlineColourButton);
		row(6, "", backButton);
		row(7, Strings.styleOutlineLabel, outlineSpinner);
		row(8, Strings.styleShadowLabel, shadowSpinner);
		row(9, Strings.styleAlignmentLabel, alignmentCombo);
		row(10, Strings.styleMarginLLabel, marginLSpinner);
		row(11, Strings.styleMarginRLabel, marginRSpinner);
		row(12, Strings.styleMarginVLabel, marginVSpinner);
		// Combos, check boxes and buttons report through actionPerformed, spinners through
		// stateChanged.
		OptionPanelListener listener = new OptionPanelListener(this);
		fontCombo.addActionListener(listener);
		boldCheck.addActionListener(listener);
		italicCheck.addActionListener(listener);
		primaryButton.addActionListener(listener);
		outlineColourButton.addActionListener(listener);
		backButton.addActionListener(listener);
		alignmentCombo.addActionListener(listener);
		sizeSpinner.addChangeListener(listener);
		outlineSpinner.addChangeListener(listener);
		shadowSpinner.addChangeListener(listener);
		marginLSpinner.addChangeListener(listener);
		marginRSpinner.addChangeListener(listener);
		marginVSpinner.addChangeListener(listener);
	}

	/**
	 * Column 0 holds the label, right-aligned; column 1 holds the field, which alone takes the
	 * extra width and stretches across it. Rows 2 to 6 get an empty label because the check box or
	 * button carries its own text.
	 */
	private void row(int y, String label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 5, 5);
		c.anchor = GridBagConstraints.EAST;
		c.gridy = y;
		add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	/** Shows the style's values and edits that style from now on. */
	public void setStyle(SubtitleStyle style) {
		this.style = style;
		// Selecting items and setting values fire the listeners; without this flag, loading would
		// write each value straight back into the style.
		loading = true;
		fontCombo.setSelectedItem(style.getFontName());
		sizeSpinner.setValue((double) style.getFontSize());
		boldCheck.setSelected(style.isBold());
		italicCheck.setSelected(style.isItalic());
		showColour(primaryButton, style.getPrimaryColour());
		showColour(outlineColourButton, style.getOutlineColour());
		showColour(backButton, style.getBackColour());
		outlineSpinner.setValue((double) style.getOutline());
		shadowSpinner.setValue((double) style.getShadow());
		alignmentCombo.setSelectedItem(style.getAlignment());
		marginLSpinner.setValue(style.getMarginL());
		marginRSpinner.setValue(style.getMarginR());
		marginVSpinner.setValue(style.getMarginV());
		loading = false;
	}

	static void showColour(JButton button, Color colour) {
		// The button shows the colour fully opaque by setting all alpha bits, whatever the style's
		// alpha is.
		button.setBackground(new Color(colour.getRGB() | 0xFF000000));
		// Dark text on light colours: yellow sums to 510, above 382, so black; pure blue sums to
		// 255, so white.
		button.setForeground(colour.getRed() + colour.getGreen() + colour.getBlue() > 382 ? Color.BLACK : Color.WHITE);
	}
}
