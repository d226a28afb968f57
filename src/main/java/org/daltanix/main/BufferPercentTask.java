package org.daltanix.main;

/*
 * The buffering percentage, handed to the player controller on the event thread.
 */
final class BufferPercentTask implements Runnable
{
	private PlayerController player;

	private int percent;


	BufferPercentTask(final PlayerController player, final int percent)
	{
		this.player = player;
		this.percent = percent;
	}


	@Override
	public final void run()
	{
		this.player.setBufferPercent(this.percent);
	}
}
