/*
 * Accepts a name only when it ends in .png, case-sensitively, so a file named IMAGE.PNG is not
 * listed.
 */
package app.export;

import java.io.File;
import java.io.FilenameFilter;

final class PngFilenameFilter implements FilenameFilter
{
	private OpenPngListener owner;

	PngFilenameFilter(OpenPngListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean accept(File dir, String name)
	{
		if (name.endsWith(".png"))
		{
			return true;
		}
		return false;
	}
}
