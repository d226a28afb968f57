package vlc;

import uk.co.caprica.vlcj.factory.discovery.strategy.WindowsNativeDiscoveryStrategy;

/**
 * 查找 Windows 上的 VLC 原生库（vlcj 的默认目录）
 */
public class WindowsDiscoveryStrategy extends WindowsNativeDiscoveryStrategy
{
}
