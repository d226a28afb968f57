/*
 * Timer whose scheduleAtFixedRate ignores its arguments and always schedules a new PositionTask at
 * once and every 64 ms.
 */
package org.daltanix.main;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放位置定时器，每 64 毫秒推进一次
 */
public final class PositionTimer extends Timer
{

	/**
	 * @see java.util.Timer#scheduleAtFixedRate(java.util.TimerTask, long, long)
	 */
	@Override
	public final void scheduleAtFixedRate(final TimerTask task, final long delay, final long period)
	{
		super.scheduleAtFixedRate(new PositionTask(this), 0L, 64);
	}
}
