/*
 * Builds a dialog with a find row and a replace row, each with a colour button, above a row of
 * action buttons, and applies the replacement to the shared editor document. The colours captured
 * at construction are the reference that replaceAll and reset use. replaceAll reads both fields,
 * wraps the replacement in a colour tag only if the target's foreground differs from its starting
 * colour, and writes the document back only when the text changed.
 */
package app.export;

import lang.ButtonStrings;
import strings.UiStrings2;
import ui.EditorRegistry;
import util.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.daltanix.main.DaltaNix;

/**
 * Find and replace in the script. A changed target colour wraps the replacement in an ASS colour
 * tag.
 */
public final class FindReplaceDialog extends JDialog {

	JTextField sourceField;
	JTextField targetField;

	/** The field colours before any was picked, restored by reset. */
	private Color sourceColor;
	private Color targetColor;

	/**
	 * Creates the non-modal dialog.
	 */
	public FindReplaceDialog() {
		super(DaltaNix.mainFrame, ButtonStrings.findReplaceTitle);

		this.sourceField = new JTextField(24);
		this.targetField = new JTextField(24);
		// Captured right after the fields are created, before any listener can recolour them, so
		// these hold the default foregrounds.
		this.sourceColor = this.sourceField.getForeground();
		this.targetColor = this.targetField.getForeground();

		JPanel fieldPanel = new JPanel(new GridBagLayout());
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		addRow(fieldPanel, 0, ButtonStrings.findLabel, this.sourceField,
				createButton(UiStrings2.sourceColorTitle, new SourceColorListener(this)));
		addRow(fieldPanel, 1, ButtonStrings.replaceLabel, this.targetField,
				createButton(UiStrings2.targetColorTitle, new TargetColorListener(this)));
		getContentPane().add(fieldPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(createButton(ButtonStrings.copyTextButton, new CopyTextListener(this)));
		buttonPanel.add(createButton(ButtonStrings.clearTextButton, new ClearTextListener(this)));
		buttonPanel.add(createButton(ButtonStrings.resetButton, new ResetListener(this)));
		buttonPanel.add(createButton(ButtonStrings.replaceAllButton, new ReplaceAllListener(this)));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
		AppUtils.prepareWindow(this);
	}

	/**
	 * The listener gets mouse events only, so it runs on mouse clicks and not on keyboard
	 * activation of the button.
	 */
	private static JButton createButton(final String text, final MouseListener listener) {
		JButton button = new JButton(text);
		button.addMouseListener(listener);
		return button;
	}

	/**
	 * Each add leaves gridx at its relative default, so label, field and button fill the row left
	 * to right; only the field gets weight 1 and horizontal fill, so only it widens.
	 */
	private static void addRow(final JPanel panel, final int row, final String label, final JTextField field, final JButton colorButton) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		panel.add(field, c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		panel.add(colorButton, c);
	}

	/**
	 * Replaces every occurrence of the source text in the script with the target text.
	 */
	public void replaceAll() {
		String source = this.sourceField.getText();
		// An empty source would make String.replace insert the replacement between every
		// character, so it is rejected.
		if (source.isEmpty()) {
			return;
		}
		String replacement = this.targetField.getText();
		Color color = this.targetField.getForeground();
		// For example, a target colour with red 255, green 128 and blue 0 gives the prefix
		// {\c&H0080FF&}, followed by the replacement and {\r}.
		if (!color.equals(this.targetColor)) {
			// ASS colours are written blue, green, red.
			replacement = String.format("{\\c&H%02X%02X%02X&}", color.getBlue(), color.getGreen(), color.getRed())
					+ replacement + "{\\r}";
		}
		JTextArea document = EditorRegistry.getInstance().document;
		String text = document.getText();
		String replaced = text.replace(source, replacement);
		// When nothing matched, the document is left untouched.
		if (!replaced.equals(text)) {
			document.setText(replaced);
		}
	}

	/**
	 * Clears both fields and their colours.
	 */
	public void reset() {
		this.sourceField.setText("");
		this.targetField.setText("");
		// Restoring the start colour makes replaceAll treat the target as uncoloured again.
		this.sourceField.setForeground(this.sourceColor);
		this.targetField.setForeground(this.targetColor);
	}
}
