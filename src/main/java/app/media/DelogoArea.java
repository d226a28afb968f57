/*
 * Holds one delogo rectangle with an index and visible and active flags, and renders it as an
 * ffmpeg delogo filter term.
 */
package app.media;

import java.awt.Rectangle;

public final class DelogoArea {

	//区域索引
	private int index;
	//是否可见
	private boolean visible;
	//是否启用
	private boolean active;
	//矩形区域
	private Rectangle region;
	
	/**
	 * The region starts as a 1x1 rectangle at the origin.
	 */
	public DelogoArea(int index) {
		
		this.visible = true;
		this.active = false;
		this.region = new Rectangle(0, 0, 1, 1);
		
		this.index = index;
		
	}
	
	public final int getIndex() {
		return this.index;
	}
	
	public final boolean isActive() {
		return this.active;
	}
	
	public final void setActive(boolean b) {
		this.active = b;
	}
	
	/**
	 * Copies the values into the held rectangle instead of keeping the argument, so later changes
	 * to the argument do not move this area.
	 */
	public final void setRegion(Rectangle region) {
		this.region.setBounds(region);
	}
	
	public final void setBounds(int x, int y, int w, int h) {
		this.region.setBounds(x, y, w, h);
	}
	
	/**
	 * Returns the held rectangle itself, so changes made through it change the next filter string.
	 */
	public final Rectangle getRegion() {
		return this.region;
	}
	
	public final boolean isVisible() {
		return this.visible;
	}
	
	public final void setVisible(boolean b) {
		this.visible = b;
	}
	
	public final String toFilterString() {
		// While active, a region under 2 pixels wide or high gives ffmpeg's null filter, which
		// passes frames unchanged; otherwise, e.g. x=5, y=8, w=100, h=40 gives
		// delogo=x=5:y=8:w=100:h=40.
		if (active && (region.width < 2 || region.height < 2)) {
			return "null";
		}
		return String.format("delogo=x=%d:y=%d:w=%d:h=%d", region.x, region.y, region.width, region.height);
	}
	
}
