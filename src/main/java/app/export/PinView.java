package app.export;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import strings.UiStrings2;
import style.Fonts;
import timing.FrameRates;

/**
 * One time value of the side settings panel (in/out point, cursor, marker), "-" while unset.
 */
public final class PinView extends JPanel {

	private JLabel valueLabel;

	/**
	 * Creates the view.
	 *
	 * @param key
	 *            which value it shows: pin, pout, cin or cout
	 */
	public PinView(final String key) {
		super(new BorderLayout());
		setOpaque(false);
		this.valueLabel = new JLabel(UiStrings2.noValueText);
		this.valueLabel.setFont(Fonts.detail);
		add(this.valueLabel, BorderLayout.CENTER);
	}

	/**
	 * Shows a time.
	 *
	 * @param ms
	 *            the time in ms, -1 for unset
	 */
	public void setValue(final long ms) {
		this.valueLabel.setText(ms == -1 ? UiStrings2.noValueText : FrameRates.formatTime(ms, 500, 0));
	}
}
