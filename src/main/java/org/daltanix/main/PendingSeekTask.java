package org.daltanix.main;

import timeline.PlaybackClock;

import uk.co.caprica.vlcj.player.base.MediaPlayer;

/*
 * The seek made while not playing, applied once the player plays, on the player's own thread.
 */
final class PendingSeekTask implements Runnable
{
	private MediaPlayer mediaPlayer;


	PendingSeekTask(final MediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
	}


	@Override
	public final void run()
	{
		PlaybackClock.getInstance().applyPendingSeek(this.mediaPlayer);
	}
}
