package org.daltanix.main;

import log.LogBuffer;

import javax.swing.SwingUtilities;

import uk.co.caprica.vlcj.player.base.MediaPlayer;
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter;

/*
 * VLC 播放器事件
 */
final class PlayerEventListener extends MediaPlayerEventAdapter
{

	private PlayerInitThread owner;

	/**
	 * 播放位置定时器，每次开始播放时重新排程
	 */
	private PositionTimer timer = new PositionTimer();


	/**
	 * @param owner
	 */
	PlayerEventListener(final PlayerInitThread owner)
	{
		this.owner = owner;
	}


	/**
	 * 缓冲百分比
	 */
	@Override
	public final void buffering(final MediaPlayer mediaPlayer, final float newCache)
	{
		final int percent = Math.round(newCache);
		SwingUtilities.invokeLater(new BufferPercentTask(this.owner.player, percent));
	}


	/**
	 * 开始播放：播放位置定时器开始推进
	 */
	@Override
	public final void playing(final MediaPlayer mediaPlayer)
	{
		// The arguments are ignored: PositionTimer always runs a new PositionTask every 64 ms. The
		// timer of an earlier playing ends first (its task may have missed a short pause), so one
		// task moves the playhead.
		this.timer.cancel();
		this.timer = new PositionTimer();
		this.timer.scheduleAtFixedRate(null, 0, 64);
		mediaPlayer.submit(new PendingSeekTask(mediaPlayer));
		DaltaNix.updateControls();
	}


	/**
	 * Only the controller pauses and stops the player, and it clears its playing flag before: these
	 * events (which may come after a new play) leave the controller as it is.
	 */
	@Override
	public final void paused(final MediaPlayer mediaPlayer)
	{
		DaltaNix.updateControls();
	}


	@Override
	public final void stopped(final MediaPlayer mediaPlayer)
	{
		DaltaNix.updateControls();
	}


	@Override
	public final void finished(final MediaPlayer mediaPlayer)
	{
		this.stopPlaying();
	}


	/**
	 * 播放位置
	 */
	@Override
	public final void timeChanged(final MediaPlayer mediaPlayer, final long newTime)
	{
		this.owner.player.setPosition(newTime);
	}


	@Override
	public final void error(final MediaPlayer mediaPlayer)
	{
		LogBuffer.appendLine("[Player] playback error");
	}


	/**
	 * The player stopped on its own (end of media): the controller follows it. Run on the
	 * EDT, since setPlaying calls back into the player, which an event thread must not do.
	 */
	private void stopPlaying()
	{
		SwingUtilities.invokeLater(new PlayerStoppedTask(this.owner.player));
	}
}
