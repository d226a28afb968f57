package vlc;

import java.io.File;

import uk.co.caprica.vlcj.factory.discovery.strategy.LinuxNativeDiscoveryStrategy;

/**
 * 查找 Linux 上的 VLC 原生库
 * <p>
 * vlcj's well-known folders lack Debian's Arm multiarch folder. Its directory list is final, so the
 * multiarch folders are offered through "jna.library.path", which vlcj's discovery also searches.
 */
public class LinuxDiscoveryStrategy extends LinuxNativeDiscoveryStrategy
{
	private static final String[] MULTIARCH_DIRECTORIES = {
		"/usr/lib/x86_64-linux-gnu",
		"/usr/lib/aarch64-linux-gnu"};


	public LinuxDiscoveryStrategy()
	{
		if (!this.supported())
		{
			return;
		}
		// Kept after any folders already given, so a user's own setting is searched first.
		String path = System.getProperty("jna.library.path");
		for (final String directory : MULTIARCH_DIRECTORIES)
		{
			if (path == null || path.isEmpty())
			{
				path = directory;
			}
			else if (!(File.pathSeparator + path + File.pathSeparator).contains(File.pathSeparator + directory + File.pathSeparator))
			{
				path = path + File.pathSeparator + directory;
			}
		}
		System.setProperty("jna.library.path", path);
	}
}
