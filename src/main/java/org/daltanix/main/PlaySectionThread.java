/*
 * Plays a section from a given start time on its own thread: it pauses playback if it is running,
 * waits, seeks the shared PlaybackClock, waits for full buffering and then toggles playback.
 * Pausing and resuming both go through DaltaNix.togglePlayback.
 */
package org.daltanix.main;

import timeline.PlaybackClock;
import config.PlaybackStateSource;

/*
 * 播放文件活动片段
 */
public final class PlaySectionThread extends Thread
{

	private long startTime = 0;
	private int delayMs = 0;


	public PlaySectionThread(final long startTime, final int delayMs)
	{
		// Negative start times clamp to 0; a delayMs of 0 or less skips the extra wait.
		if (startTime< 0)
		{
			this.startTime = 0;
		}
		else
		{
			this.startTime = startTime;
		}
		this.delayMs = delayMs;
	}


	/**
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run()
	{
		if (PlayerController.getInstance().isPlaying())
		{
			DaltaNix.togglePlayback();
			DaltaNix.updateControls();
			// The 64 ms wait after pausing happens only when the state source isn't idle;
			// interrupts during this sleep and the delay sleep are ignored.
			if (!PlaybackStateSource.getInstance().isIdle())
			{
				try
				{
					sleep(64);
				}
				catch (final InterruptedException e)
				{
				}
			}
		}

		if (this.delayMs > 0)
		{
			try
			{
				sleep(this.delayMs);
			}
			catch (final InterruptedException e)
			{
			}
		}
		PlaybackClock.getInstance().seek(this.startTime);

		System.out.println("[PLAY-SECTION] set-time");

		// Polls every 20 ms until buffering reads exactly 100, the same level PlayerController
		// needs before it will start playback; an interrupt ends the thread.
		while (true)
		{
			System.out.println("[PLAY-SECTION] buffering:" + PlayerController.getInstance().getBufferPercent());
			try
			{
				sleep(20);
			}
			catch (final InterruptedException e)
			{
				return;
			}

			if (PlayerController.getInstance().getBufferPercent() == 100)
			{
				break;
			}
		}

		DaltaNix.togglePlayback();
		DaltaNix.updateControls();
	}
}
