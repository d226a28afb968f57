/*
 * Builds a borderless, always-on-top bar with a play/pause button, a time label and a button back
 * to the main window. The two buttons and a 250 ms timer all report to one SecondaryFrameListener.
 * That listener sends the button commands to DaltaNix and turns each timer tick into a call to
 * refresh. The timer is never stopped, so it keeps ticking while the bar is hidden.
 */
package ui;

import app.export.UiColors;
import icons.AppIcons;
import lang.ButtonStrings;
import timeline.PlaybackClock;
import timing.FrameRates;
import util.AppUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.daltanix.main.PlayerController;

/**
 * The small always-on-top bar shown in tray mode instead of the main window.
 */
public final class SecondaryFrame extends JFrame {

	private JButton playButton;
	private JLabel timeLabel;

	/**
	 * Creates the bar.
	 */
	public SecondaryFrame() {
		super(MainFrame.APP_TITLE);
		setIconImage(AppIcons.appIcon);
		setUndecorated(true);
		setAlwaysOnTop(true);
		setResizable(false);
		// Leaving tray mode is done with the return button.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		JPanel bar = new JPanel(new BorderLayout(8, 0));
		bar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColors.borderColor),
				BorderFactory.createEmptyBorder(4, 6, 4, 6)));

		SecondaryFrameListener listener = new SecondaryFrameListener(this);
		this.playButton = new JButton(ButtonStrings.playText);
		this.playButton.setActionCommand("togglePlayback");
		this.playButton.addActionListener(listener);
		bar.add(this.playButton, BorderLayout.WEST);

		// The label starts with time 0, formatted with the same arguments refresh uses, so pack
		// sizes the label for text of that shape.
		this.timeLabel = new JLabel(FrameRates.formatTime(0L, 500, 0f), SwingConstants.CENTER);
		bar.add(this.timeLabel, BorderLayout.CENTER);

		JButton returnButton = new JButton(ButtonStrings.mainWindowText);
		returnButton.setActionCommand("toggleTrayMode");
		returnButton.addActionListener(listener);
		bar.add(returnButton, BorderLayout.EAST);

		getContentPane().add(bar, BorderLayout.CENTER);
		pack();
		// The packed height is kept, and the width is raised to at least 360 pixels.
		setSize(new Dimension(Math.max(getWidth(), 360), getHeight()));
		AppUtils.prepareWindow(this);

		// Four times a second the bar follows the playhead and the player state.
		new Timer(250, listener).start();
	}

	void refresh() {
		// Ticks that arrive while the bar is hidden do no work.
		if (!isVisible()) {
			return;
		}
		this.timeLabel.setText(FrameRates.formatTime(PlaybackClock.getInstance().getPosition(), 500, 0f));
		// The button reads Pause while the player is playing and Play otherwise.
		if (PlayerController.getInstance().isPlaying()) {
			this.playButton.setText(ButtonStrings.pauseText);
		} else {
			this.playButton.setText(ButtonStrings.playText);
		}
	}
}
