/*
 * Runnable that copies the shared PlaybackClock's current position into its slider through
 * setPosition.
 */
package R;

import timeline.PlaybackClock;

final class SliderSyncTask implements Runnable {
  private SeekSlider owner;
  
  SliderSyncTask(SeekSlider owner) { this.owner = owner; }
  
  public final void run() { this.owner.setPosition(PlaybackClock.getInstance().getPosition()); }
}
