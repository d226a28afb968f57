/*
 * Shows the separate video window and keeps it on top while the main frame has focus; it hides the
 * window and drops always-on-top when focus leaves, unless PlayerController.lockFocus has armed
 * the lock.
 */
package org.daltanix.main;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/*
 * 视频窗口随主窗口焦点显示或隐藏
 */
final class WindowFocusHandler implements WindowFocusListener
{

	private PlayerInitThread owner;


	/**
	 * @param playerInitThread
	 */
	WindowFocusHandler(final PlayerInitThread playerInitThread)
	{
		this.owner = playerInitThread;
	}


	/**
	 * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowLostFocus(final WindowEvent e)
	{
		if (!this.owner.player.focusLocked)
		{
			this.owner.player.setWindowVisible(false);
			this.owner.player.setWindowAlwaysOnTop(false);
		}

		// The lock covers a single focus loss and is cleared whether or not it was used.
		this.owner.player.focusLocked = false;
	}


	/**
	 * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
	 */
	@Override
	public final void windowGainedFocus(final WindowEvent e)
	{
		this.owner.player.setWindowVisible(true);
		this.owner.player.setWindowAlwaysOnTop(true);
	}
}
