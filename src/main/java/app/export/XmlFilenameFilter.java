/*
 * Lists names ending in .xml in any letter case, so Clip.XML passes too. It filters the source
 * picker of LoadFileMouseListener.
 */
package app.export;

import java.io.File;
import java.io.FilenameFilter;

final class XmlFilenameFilter implements FilenameFilter
{
	private LoadFileMouseListener owner;

	XmlFilenameFilter(LoadFileMouseListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean accept(File dir, String name)
	{
		if (name.toLowerCase().endsWith(".xml"))
		{
			return true;
		}
		return false;
	}
}
