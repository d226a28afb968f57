/*
 * Singleton holding the shared vlcj MediaPlayer and the playback state around it (playing flag,
 * buffer level, rate, position and loop bounds), plus the panel and optional separate window that
 * show the video. PlayerInitThread fills in the player, the window and the ready flag, so the
 * methods that use mediaPlayer each check it for null first. Play/pause, buffer level and rate
 * changes are broadcast through java.util.Observable; rate changes carry the argument 'Play_Rate',
 * the others none.
 */
package org.daltanix.main;

import app.export.UiColors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.Observable;

import javax.swing.JPanel;

import uk.co.caprica.vlcj.player.base.MediaPlayer;

/**
 * 播放器对象控制器
 */
public final class PlayerController extends Observable
{
	private static PlayerController instance = new PlayerController();


	/**
	 * 锁定视频窗口焦点，主窗口失焦时不隐藏视频窗口
	 */
	boolean focusLocked = false;

	/**
	 * 视频播放
	 */
	MediaPlayer mediaPlayer;

	/**
	 * 播放器是否就绪
	 */
	boolean ready = false;

	/**
	 * 播放中
	 */
	private boolean playing = false;

	/**
	 * 缓冲百分比
	 */
	private float bufferPercent = 100;
	
	/**
	 * Cleared whenever setPlaying pauses.
	 */
	boolean seeking = false;

	/**
	 * 播放位置
	 */
	private long position = 0;
	/**
	 * -1 marks an unset bound; reset restores both.
	 */
	private long loopStart = -1;
	private long loopEnd = -1;

	/**
	 * 播放速率
	 */
	private float playRate = 1;

	/**
	 * 面板
	 */
	private JPanel panel;
	/**
	 * Separate AWT Window for video, set by PlayerInitThread only on the macOS path that doesn't
	 * draw into the canvas; setWindowVisible needs it to be set.
	 */
	Component window;


	/**
	 * 构造
	 */
	private PlayerController()
	{
	}


	/**
	 * 返回实例
	 * @return
	 */
	public static PlayerController getInstance()
	{
		return instance;
	}


	/**
	 * 重置播放
	 */
	public final void reset()
	{
		// Buffering is put back to 100 at the end so setPlaying won't refuse the next play
		// request.
		this.loopStart = -1;
		this.loopEnd = -1;
		this.position = 0;
		this.setPlaying(false);
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.controls().stop();

			this.mediaPlayer.video().setDeinterlace(null); // 取消去隔行

			if (this.mediaPlayer.media().slaves() != null)
			{
				this.mediaPlayer.media().slaves().clear();
			}
			
			if (this.mediaPlayer.logo() != null)
			{
				this.mediaPlayer.logo().enable(false);
				this.mediaPlayer.logo().setFile("");
			}
		}
		this.setBufferPercent(100);
	}
	

	/**
	 * 返回播放器
	 * @return
	 */
	public final MediaPlayer getMediaPlayer()
	{
		return this.mediaPlayer;
	}

	
	/**
	 * 播放器是否就绪
	 * @return
	 */
	public final boolean isReady()
	{
		return this.ready;
	}

	
	/**
	 * 是否在播放
	 * @return
	 */
	public final boolean isPlaying()
	{
		return this.playing;
	}

	
	/**
	 * 播放/暂停
	 * @param play
	 */
	public final void setPlaying(final boolean play)
	{
		if (this.mediaPlayer == null)
		{
			return;
		}

		if (play != this.playing)
		{
			// A play request below 100 percent buffering is dropped: playing stays false and no
			// observer is told.
			if (play && this.bufferPercent == 100) // 缓冲完成才能播放
			{
				this.mediaPlayer.controls().play();
				this.playing = play;

				this.setChanged();
				this.notifyObservers();
			}
			else if (play == false)
			{
				this.mediaPlayer.controls().pause();
				this.playing = play;
				this.seeking = false;

				this.setChanged();
				this.notifyObservers();
			}
		}
	}
	

	/**
	 * 返回面板
	 * @return
	 */
	public final JPanel getPanel()
	{
		return this.panel;
	}
	

	/**
	 * 设置面板
	 * @param panel
	 */
	public final void setPanel(final JPanel panel)
	{
		this.panel = panel;
		this.panel.setLayout(new BorderLayout());
		this.panel.setBackground(UiColors.background);
	}


	/**
	 * 显示或隐藏播放窗口
	 * @param b
	 */
	public final void setWindowVisible(final boolean b)
	{
		this.window.setVisible(b);
	}


	/**
	 * 置顶播放窗口
	 * @param b
	 */
	public final void setWindowAlwaysOnTop(final boolean b)
	{
		if (this.window instanceof Window)
		{
			((Window)this.window).setAlwaysOnTop(b);
		}
	}

	
	/**
	 * 锁定播放窗口焦点（参数不使用）
	 * @param b
	 */
	public final void lockFocus(final boolean b)
	{
		// Any call arms the lock for one focus loss of the main frame; WindowFocusHandler clears
		// it afterwards.
		this.focusLocked = true;
	}


	/**
	 * 返回播放位置
	 * @return
	 */
	public final long getPosition()
	{
		return this.position;
	}


	/**
	 * 更新播放位置
	 * @param pos
	 */
	public final void setPosition(final long pos)
	{
		this.position = pos;
	}

	
	/**
	 * 设置循环起点
	 * @param loopStart
	 */
	public void setLoopStart(final long loopStart)
	{
		this.loopStart = loopStart;
	}



	/**
	 * 返回循环终点
	 * @return
	 */
	public long getLoopEnd()
	{
		return this.loopEnd;
	}

	
	/**
	 * 设置循环终点
	 * @param loopEnd
	 */
	public void setLoopEnd(final long loopEnd)
	{
		this.loopEnd = loopEnd;
	}

	
	/**
	 * 加载缓冲状态
	 * @return
	 */
	public float getBufferPercent()
	{
		return this.bufferPercent;
	}


	/**
	 * 设置加载缓冲区百分比
	 * @param percent
	 */
	public void setBufferPercent(final float percent)
	{
		// Only real changes notify observers.
		if (percent != this.bufferPercent)
		{
			this.bufferPercent = percent;
			this.setChanged();
			this.notifyObservers();
		}
	}


	/**
	 * 播放速率
	 * @return
	 */
	public float getPlayRate()
	{
		return this.playRate;
	}


	/**
	 * 设置播放器的播放率
	 * @param rate
	 */
	public void setPlayRate(final float rate)
	{
		// Zero, negative and unchanged rates are ignored; the stored rate changes even with no
		// player, and PositionTask scales its 64 ms step by it.
		if (rate > 0 && rate != this.playRate)
		{
			this.playRate = rate;
			if (this.mediaPlayer != null)
			{
				this.mediaPlayer.controls().setRate(rate);
			}

			this.setChanged();
			this.notifyObservers("Play_Rate");

			System.out.println("setPlay_rate(" + rate + ")");
		}
	}
}
