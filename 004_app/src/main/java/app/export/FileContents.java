package app.export;

import log.LogBuffer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads text files.
 */
public final class FileContents
{
	private FileContents()
	{
	}

	/**
	 * Reads a text file. A byte order mark selects UTF-8, UTF-16LE or UTF-16BE and is dropped;
	 * without one the file is read as UTF-8.
	 *
	 * @param file
	 *            the file
	 * @return the text, "" when the file cannot be read
	 */
	public static String readText(final File file)
	{
		final byte[] bytes;
		try
		{
			bytes = Files.readAllBytes(file.toPath());
		}
		catch (final IOException e)
		{
			LogBuffer.appendLine("[FileContents] " + e);
			return "";
		}

		int skip = 0;
		Charset charset = StandardCharsets.UTF_8;
		if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF)
		{
			skip = 3;
		}
		else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE)
		{
			skip = 2;
			charset = StandardCharsets.UTF_16LE;
		}
		else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF)
		{
			skip = 2;
			charset = StandardCharsets.UTF_16BE;
		}
		return new String(bytes, skip, bytes.length - skip, charset);
	}
}
