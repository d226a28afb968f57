/*
 * Sets up VLC playback on its own thread: it finds the native library, builds a factory with fixed
 * options, adds a Canvas to the controller's panel, gets a native id to draw into, and attaches a
 * new MediaPlayer and event listener to the shared PlayerController. On macOS with a non-Apple JVM
 * the video goes instead into a separate always-on-top Window owned by the main frame, which
 * WindowFocusHandler and CanvasResizeListener keep in step with the frame and panel. ready is set
 * true whether discovery or setup succeeds or fails, so it means the attempt has finished, not
 * that mediaPlayer exists.
 */
package org.daltanix.main;

import app.export.UiColors;
import vlc.LinuxDiscoveryStrategy;
import vlc.MacDiscoveryStrategy;
import vlc.WindowsDiscoveryStrategy;
import settings.Settings;
import lang.ButtonStrings;
import log.LogBuffer;

import com.sun.jna.Native;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Window;

import uk.co.caprica.vlcj.binding.LibVlc;
import uk.co.caprica.vlcj.binding.OsxComponentId;
import uk.co.caprica.vlcj.factory.MediaPlayerFactory;
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery;
import uk.co.caprica.vlcj.factory.discovery.strategy.NativeDiscoveryStrategy;
import uk.co.caprica.vlcj.player.embedded.videosurface.ComponentIdVideoSurface;

/*
 * 初始化 VLC 播放器
 */
final class PlayerInitThread extends Thread
{

	/**
	 * Shared controller that receives the player, window and ready flag; both listeners reach it
	 * through this field.
	 */
	PlayerController player;


	PlayerInitThread(final PlayerController player)
	{
		this.player = player;
	}


	/**
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run()
	{
		// 查找 VLC 原生库
		// Strategies for macOS, Windows and Linux are offered together, and discovery picks the
		// one that applies.
		final NativeDiscovery vlcDiscovery = new NativeDiscovery(new NativeDiscoveryStrategy[]{
			new MacDiscoveryStrategy(),
			new WindowsDiscoveryStrategy(),
			new LinuxDiscoveryStrategy()});
		if (vlcDiscovery.discover())
		{
			LogBuffer.appendLine(ButtonStrings.discoverySucceeded);
			LogBuffer.appendLine(ButtonStrings.vlcPathLabel + vlcDiscovery.discoveredPath());
			try
			{
				// 播放器 factory
				final MediaPlayerFactory factory = new MediaPlayerFactory(vlcDiscovery, new String[]{
					"--quiet-synchro",
					"--sub-type=ass",
					"--sub-autodetect-fuzzy=0",
					"--no-sub-autodetect-file",
					"--no-lua",
				});

				LogBuffer.appendLine(ButtonStrings.libVlcVersionLabel + LibVlc.libvlc_get_version());

				final Canvas canvas = new Canvas();
				canvas.setFocusable(false);
				canvas.setBackground(UiColors.background);
				// The panel must already be set through setPanel, since its BorderLayout center is
				// used here.
				this.player.getPanel().add(canvas, BorderLayout.CENTER);

				// 获取视频组件 id
				long windowId = 0;
				if (Settings.isMacOs())
				{
					// A 'java.vendor' containing 'apple' draws straight into the canvas through
					// MacDiscoveryStrategy; any other vendor gets the separate window.
					if (System.getProperty("java.vendor").toLowerCase().contains("apple"))
					{
						windowId = MacDiscoveryStrategy.getComponentId(canvas);
					}
					else
					{
						System.out.println("[Player] use awt window as video component");
						final Window wd = new Window(DaltaNix.mainFrame);
						wd.setBackground(UiColors.background);
						this.player.window = wd;

						wd.setAlwaysOnTop(true);
						DaltaNix.mainFrame.addWindowFocusListener(new WindowFocusHandler(this));
						this.player.getPanel().addComponentListener(new CanvasResizeListener(this));

						// The window is placed over the panel once here; CanvasResizeListener
						// repeats this on later resizes.
						this.player.window.setBounds(this.player.getPanel().getBounds());
						this.player.window.setLocation(this.player.getPanel().getLocationOnScreen());

						wd.setVisible(true);
						// The window is made visible before its id is taken.
						windowId = OsxComponentId.getOsxComponentId(wd);
					}
				}
				else
				{
					windowId = Native.getComponentID(canvas);
				}
				System.out.println("[Player] video component id=" + windowId);

				final ComponentIdVideoSurface videoSurface = factory.videoSurfaces().newVideoSurface(windowId);

				this.player.mediaPlayer = factory.mediaPlayers().newMediaPlayer();
				videoSurface.attach(this.player.mediaPlayer);

				// 播控
				this.player.mediaPlayer.controls().setRepeat(false);

				// 关闭去隔行
				this.player.mediaPlayer.video().setDeinterlace(null);

				LogBuffer.appendLine(ButtonStrings.playerCreated);

				// vlc event
				this.player.mediaPlayer.events().addMediaPlayerEventListener(new PlayerEventListener(this));
			}
			catch (final Exception x)
			{
				// Any failure here is logged and mediaPlayer may stay null; ready is still set
				// below.
				x.printStackTrace();
				LogBuffer.appendLine(ButtonStrings.playerInitError);
			}
		}
		else
		{
			LogBuffer.appendLine(ButtonStrings.discoveryFailed);
			if (!Settings.isWindows())
			{
				LogBuffer.appendLine(ButtonStrings.discoveryHelp);
			}
		}

		this.player.ready = true;

		LogBuffer.appendLine("----------------------");
	}
}
