package app.export;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The invisible component of the main window that holds the keyboard focus when no field does, and
 * owns the main key bindings (Space = play/pause). Side fields hand focus back to it on Escape or
 * Enter.
 */
public final class FocusTarget extends JComponent {

	private static final FocusTarget instance = new FocusTarget();

	private FocusTarget() {
		setFocusable(true);
		setPreferredSize(new Dimension(0, 0));
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "togglePlayback");
		getActionMap().put("togglePlayback", new PlayPauseAction(this));
	}

	/**
	 * Gets the one focus target.
	 *
	 * @return the focus target
	 */
	public static FocusTarget getInstance() {
		return instance;
	}
}
