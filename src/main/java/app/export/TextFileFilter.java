/*
 * Accepts a file only when its name ends in .txt, in any letter case; the directory argument plays
 * no part in the choice.
 */
package app.export;

import java.io.File;
import java.io.FilenameFilter;

final class TextFileFilter implements FilenameFilter
{
	private ImportBrowseListener owner;

	TextFileFilter(ImportBrowseListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean accept(File dir, String name)
	{
		// Any letter case counts, so "Notes.TXT" is shown.
		if (name.toLowerCase().endsWith(".txt"))
		{
			return true;
		}
		// Names such as "notes.txt.bak" or a bare "txt" without the dot land here.
		return false;
	}
}
