package vlc;

import java.awt.Canvas;

import com.sun.jna.Native;

import uk.co.caprica.vlcj.factory.discovery.strategy.OsxNativeDiscoveryStrategy;

/**
 * 查找 macOS 上的 VLC 原生库，并取得视频组件 id
 */
public class MacDiscoveryStrategy extends OsxNativeDiscoveryStrategy
{

	/**
	 * 视频组件 id（only an Apple JVM hands it out）
	 * @param canvas
	 * @return
	 */
	public static long getComponentId(final Canvas canvas)
	{
		return Native.getComponentID(canvas);
	}
}
