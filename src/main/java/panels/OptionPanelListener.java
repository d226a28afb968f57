/*
 * Receives every action and change event from an OptionPanel, finds the control by comparing the
 * event source with the panel's fields, and calls the matching setter on the panel's current
 * style. Both handlers do nothing while the panel is loading or has no style. The colour buttons
 * open a colour chooser and update only when a colour is picked.
 */
package panels;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands each change of the style form to the style it edits.
 */
final class OptionPanelListener implements ActionListener, ChangeListener {
	private OptionPanel owner;

	OptionPanelListener(OptionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Skips events raised while setStyle fills the controls, and those before any style is
		// set.
		if (owner.loading || owner.style == null) {
			return;
		}
		Object source = e.getSource();
		// Typing into the editable combo can leave no selected item, in which case nothing is set.
		if (source == owner.fontCombo && owner.fontCombo.getSelectedItem() != null) {
			owner.style.setFontName(owner.fontCombo.getSelectedItem().toString());
		} else if (source == owner.boldCheck) {
			owner.style.setBold(owner.boldCheck.isSelected());
		} else if (source == owner.italicCheck) {
			owner.style.setItalic(owner.italicCheck.isSelected());
		} else if (source == owner.alignmentCombo) {
			owner.style.setAlignment((Integer) owner.alignmentCombo.getSelectedItem());
		} else if (source == owner.primaryButton) {
			// A null result means the dialog was cancelled and the style keeps its colour.
			Color c = choose(owner.primaryButton, owner.style.getPrimaryColour());
			if (c != null) {
				owner.style.setPrimaryColour(c);
			}
		} else if (source == owner.outlineColourButton) {
			Color c = choose(owner.outlineColourButton, owner.style.getOutlineColour());
			if (c != null) {
				owner.style.setOutlineColour(c);
			}
		} else if (source == owner.backButton) {
			Color c = choose(owner.backButton, owner.style.getBackColour());
			if (c != null) {
				owner.style.setBackColour(c);
			}
		}
	}

	/** The colour picked for the button (keeping the old alpha), or null when cancelled. */
	private Color choose(JButton button, Color current) {
		Color c = JColorChooser.showDialog(owner, button.getText(), current);
		if (c == null) {
			return null;
		}
		// The chooser's alpha is replaced by the current colour's alpha, so only red, green and
		// blue change.
		Color picked = new Color(c.getRed(), c.getGreen(), c.getBlue(), current.getAlpha());
		// The button is repainted here, since setStyle is not run again after a pick.
		OptionPanel.showColour(button, picked);
		return picked;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (owner.loading || owner.style == null) {
			return;
		}
		Object source = e.getSource();
		if (source == owner.sizeSpinner) {
			// Read as Number because size, outline and shadow spinners hold Double and margins
			// hold Integer; floatValue or intValue fit either.
			owner.style.setFontSize(((Number) owner.sizeSpinner.getValue()).floatValue());
		} else if (source == owner.outlineSpinner) {
			owner.style.setOutline(((Number) owner.outlineSpinner.getValue()).floatValue());
		} else if (source == owner.shadowSpinner) {
			owner.style.setShadow(((Number) owner.shadowSpinner.getValue()).floatValue());
		} else if (source == owner.marginLSpinner) {
			owner.style.setMarginL(((Number) owner.marginLSpinner.getValue()).intValue());
		} else if (source == owner.marginRSpinner) {
			owner.style.setMarginR(((Number) owner.marginRSpinner.getValue()).intValue());
		} else if (source == owner.marginVSpinner) {
			owner.style.setMarginV(((Number) owner.marginVSpinner.getValue()).intValue());
		}
	}
}
