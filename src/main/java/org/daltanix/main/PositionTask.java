/*
 * Timer step that advances the shared PlaybackClock while playing: each run seeks 64 ms times the
 * play rate ahead, e.g. 96 ms at rate 1.5, and cancels itself once playback is paused.
 */
package org.daltanix.main;

import timeline.PlaybackClock;

import java.util.TimerTask;

/**
 * 当播放暂停时停止 timer
 */
final class PositionTask extends TimerTask
{

	private PositionTimer timer;


	PositionTask(final PositionTimer timer)
	{
		this.timer = timer;
	}


	/**
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run()
	{
		if (!PlayerController.getInstance().isPlaying())
		{
			System.out.println("[Player] Paused");
			this.cancel();
			return;
		}

		PlaybackClock.getInstance().seek(PlaybackClock.getInstance().getPosition() + (int)(64 * PlayerController.getInstance().getPlayRate()));
	}
}
