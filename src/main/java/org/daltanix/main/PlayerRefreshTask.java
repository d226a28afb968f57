/*
 * Runnable that MediaFile posts to the Swing event thread after each duration update, asking the
 * timeline pane to refresh.
 */
package org.daltanix.main;

import app.export.TimelinePane;

/*
 * 刷新播放器
 */
final class PlayerRefreshTask implements Runnable
{
	private MediaFile media;


	/**
	 * @param media
	 */
	PlayerRefreshTask(final MediaFile media)
	{
		this.media = media;
	}


	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		TimelinePane.getInstance().refresh();
	}
}
