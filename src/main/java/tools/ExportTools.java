package tools;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.lang3.StringEscapeUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Helpers of the title exports: the ETL title text and PNG files with text chunks.
 */
public final class ExportTools {
	private static final String PNG_FORMAT = "javax_imageio_png_1.0";

	private ExportTools() {
	}

	/**
	 * The ETL template with what lies between its first {@code <m_sText>} and the next
	 * {@code </m_sText>} replaced by the XML-escaped text.
	 */
	public static String fillTemplate(String etlTemplate, String text) {
		int start = etlTemplate.indexOf("<m_sText>") + "<m_sText>".length();
		int end = etlTemplate.indexOf("</m_sText>", start);
		return etlTemplate.substring(0, start) + StringEscapeUtils.escapeXml10(text) + etlTemplate.substring(end);
	}

	/**
	 * Writes the image as PNG with one tEXt chunk per element of {@code root.array}: its "key" is
	 * the keyword, its "value" the text.
	 */
	public static void writePngWithMetadata(BufferedImage image, File file, JsonObject root) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		try {
			ImageWriteParam param = writer.getDefaultWriteParam();
			IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
			IIOMetadataNode text = new IIOMetadataNode("tEXt");
			for (JsonElement element : root.getAsJsonArray("array")) {
				IIOMetadataNode entry = new IIOMetadataNode("tEXtEntry");
				entry.setAttribute("keyword", element.getAsJsonObject().get("key").getAsString());
				entry.setAttribute("value", element.getAsJsonObject().get("value").getAsString());
				text.appendChild(entry);
			}
			IIOMetadataNode tree = new IIOMetadataNode(PNG_FORMAT);
			tree.appendChild(text);
			metadata.mergeTree(PNG_FORMAT, tree);
			// The stream writes over the file without truncating it, so an older, longer file goes first.
			file.delete();
			try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
				writer.setOutput(out);
				writer.write(null, new IIOImage(image, null, metadata), param);
			}
		} finally {
			writer.dispose();
		}
	}
}
