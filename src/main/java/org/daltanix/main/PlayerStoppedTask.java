package org.daltanix.main;

/*
 * The player stopped on its own: the controller follows it, on the event thread.
 */
final class PlayerStoppedTask implements Runnable
{
	private PlayerController player;


	PlayerStoppedTask(final PlayerController player)
	{
		this.player = player;
	}


	@Override
	public final void run()
	{
		if (this.player.isPlaying())
		{
			this.player.setPlaying(false);
		}
		DaltaNix.updateControls();
	}
}
