package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.DaltaNix;
import style.Fonts;
import util.AppUtils;

/**
 * Non-modal, always-on-top progress window of the media jobs. The bar shows the percentage and is
 * the cancel target: each job adds its own mouse listener to it.
 */
public final class ProgressDialog extends JDialog {

	final Bar bar = new Bar();
	final JLabel iconLabel = new JLabel();

	public ProgressDialog(String title) {
		super(DaltaNix.mainFrame, title, false);
		setAlwaysOnTop(true);
		setResizable(false);
		JPanel content = new JPanel(new BorderLayout(10, 0));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		iconLabel.setFont(Fonts.iconFont);
		content.add(iconLabel, BorderLayout.WEST);
		content.add(bar, BorderLayout.CENTER);
		setContentPane(content);
		setSize(360, 90);
		AppUtils.prepareWindow(this);
	}

	public void setProgress(int percent) {
		SwingUtilities.invokeLater(new ProgressUpdateTask(this, percent, null));
	}

	/**
	 * Shows a FontAwesome glyph left of the bar.
	 */
	public void setIcon(String glyph) {
		SwingUtilities.invokeLater(new ProgressUpdateTask(this, 0, glyph));
	}

	public Bar getBarComponent() {
		return bar;
	}

	public static final class Bar extends JProgressBar {

		Bar() {
			super(0, 100);
			setStringPainted(true);
		}

		/**
		 * Sets the preferred height in pixels.
		 */
		public void setSize(int heightPx) {
			setPreferredSize(new Dimension(getPreferredSize().width, heightPx));
		}
	}
}
