/*
 * Pairs a captured frame with its time and a selection flag that can be toggled.
 */
package app.media;

import java.awt.image.BufferedImage;

import timing.FrameRates;

public final class SnapshotEntry {

	private long timeMillis;
	private BufferedImage image;
	private boolean selected;
	
	public SnapshotEntry(long time, BufferedImage img, boolean b) {
		this.timeMillis = time;
		this.image = img;
		this.selected = b;
	}
	
	public final BufferedImage getImage() {
		return image;
	}
	
	public final boolean isSelected() {
		return selected;
	}
	
	public final void setSelected(boolean b) {
		this.selected = b;
	}
	
	public final long getTimeMillis() {
		return this.timeMillis;
	}
	
	public final String toString() {
		// toString gives a filled diamond for a selected entry and a hollow one otherwise,
		// followed by the formatted time.
		return (selected ? "◆ " : "◇ ") + FrameRates.formatTime(timeMillis, 500, 0.0F);
	}
	
}
