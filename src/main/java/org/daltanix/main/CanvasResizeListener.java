/*
 * Keeps the separate video window laid over the player panel each time the panel is resized.
 */
package org.daltanix.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/*
 * 视频窗口跟随面板的大小和位置
 */
final class CanvasResizeListener extends ComponentAdapter
{
	private PlayerInitThread owner;


	/**
	 * @param playerInitThread
	 */
	CanvasResizeListener(final PlayerInitThread playerInitThread)
	{
		this.owner = playerInitThread;
	}


	/**
	 * @see java.awt.event.ComponentAdapter#componentResized(java.awt.event.ComponentEvent)
	 */
	@Override
	public final void componentResized(final ComponentEvent e)
	{
		this.owner.player.window.setBounds(this.owner.player.getPanel().getBounds());
		// setBounds alone would place the window at the panel's parent-relative position, so the
		// location is reset afterwards from the panel's position on screen.
		this.owner.player.window.setLocation(this.owner.player.getPanel().getLocationOnScreen());
	}
}
