package app.export;

import i18n.Strings;
import log.LogBuffer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

/**
 * Reads text files and title templates.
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

	/**
	 * Describes a title template: an FCP 7 XML (xmeml) document with a generator or clip item, or
	 * an FCPXML document with a title.
	 *
	 * @param file
	 *            the template
	 * @return kind, version, sequence name, size, frame rate and title count; null when the file
	 *         holds no such title
	 */
	public static String readXmlInfo(final File file) throws Exception
	{
		final Document doc = Jsoup.parse(readText(file), "", Parser.xmlParser());
		final Element title = SubtitleXmlBuilder.findTitle(doc);
		if (title == null)
		{
			return null;
		}
		final boolean fcpx = !doc.getElementsByTag("fcpxml").isEmpty();
		final Element root = doc.getElementsByTag(fcpx ? "fcpxml" : "xmeml").first();
		final String name;
		final Element size;
		if (fcpx)
		{
			final Element project = doc.getElementsByTag("project").first();
			name = project == null ? "" : project.attr("name");
			size = SubtitleXmlBuilder.templateFormat(doc);
		}
		else
		{
			name = doc.select("sequence > name").text();
			size = doc.getElementsByTag("samplecharacteristics").first();
		}
		final String width = size == null ? "" : (fcpx ? size.attr("width") : size.getElementsByTag("width").text());
		final String height = size == null ? "" : (fcpx ? size.attr("height") : size.getElementsByTag("height").text());
		return String.format(Strings.templateInfoFormat, fcpx ? Strings.fcpxmlKind : Strings.xmemlKind, root.attr("version"), name,
			width, height, SubtitleXmlBuilder.templateRate(doc), doc.getElementsByTag(title.tagName()).size());
	}
}
