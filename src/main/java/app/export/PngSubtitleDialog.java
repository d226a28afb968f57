/*
 * Edits subtitle PNGs whose text chunks carry the subtitle text and an ASS style line. loadPng
 * reads those chunks, plus the image size, through getKeyValues and copies width, height, text and
 * style into the dialog's fields. It enables save and hold only when all four keys were found.
 * TextCaretListener keeps previewText in step with the text field, and savePng renders previewText
 * with the style at the stored size, then rewrites the same file with fresh metadata. Dropping
 * files on the window loads the first .png among them.
 */
package app.export;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.imageio.plugins.png.PNGMetadata;

import style.Fonts;
import i18n.Strings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import icons.AppIcons;
import render.ImageRenderer;
import subtitle.SubtitleStyle;
import tools.ExportTools;
import util.AppUtils;

public final class PngSubtitleDialog extends JDialog implements DropTargetListener
{
	File pngFile;
	/**
	 * Render size in pixels; it stays 1280x720 until a loaded file supplies its own image size.
	 */
	int width = 1280;
	int height = 720;
	/**
	 * Style used for rendering. loadPng parses the file's AssStyleString into it, and savePng
	 * writes its toString form back.
	 */
	SubtitleStyle style = new SubtitleStyle("XML");
	JTextField textField;
	/**
	 * Text shown in the preview and rendered on save; loadPng and TextCaretListener replace it.
	 */
	String previewText = "Please open a PNG file";
	/**
	 * True while the hold button is held down; PreviewPressListener sets and clears it.
	 */
	boolean pressed = false;
	/**
	 * Image read from disk by loadPng once a file is accepted.
	 */
	BufferedImage previewImage;
	PngPreviewPanel previewPanel;
	ImageRenderer renderer;
	/**
	 * Output of the last savePng render.
	 */
	BufferedImage renderedImage;
	private JButton saveButton;
	JLabel statusLabel;
	private JPanel buttonPanel;
	private JButton holdButton;

	public PngSubtitleDialog()
	{
		super();
		setIconImage(AppIcons.appIcon);
		setTitle(Strings.pngEditorTitle);
		renderer = new ImageRenderer();

		setMinimumSize(new Dimension(650, 420));
		setBounds(100, 100, 800, 600);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		previewPanel = new PngPreviewPanel(this);
		previewPanel.setBorder(new LineBorder(Color.RED));
		getContentPane().add(previewPanel, BorderLayout.CENTER);

		{
			JPanel bottomPanel = new JPanel();
			bottomPanel.setPreferredSize(new Dimension(10, 30));
			getContentPane().add(bottomPanel, BorderLayout.SOUTH);
			bottomPanel.setLayout(new BorderLayout(0, 0));
			{
				JButton loadImageBtn = new JButton(Strings.openPng);
				loadImageBtn.addActionListener(new OpenPngListener(this));
				bottomPanel.add(loadImageBtn, BorderLayout.WEST);
			}
			textField = new JTextField();
			textField.setFont(Fonts.textFont);
			textField.setColumns(10);
			textField.addCaretListener(new TextCaretListener(this));
			bottomPanel.add(textField, BorderLayout.CENTER);
			{
				buttonPanel = new JPanel();
				buttonPanel.setLayout(new BorderLayout(0, 0));
				bottomPanel.add(buttonPanel, BorderLayout.EAST);
				{
					saveButton = new JButton(Strings.save);
					saveButton.setFocusable(false);
					// Save and hold start disabled, and only loadPng enables them, after a file
					// passes its checks.
					saveButton.setEnabled(false);
					buttonPanel.add(saveButton, BorderLayout.EAST);
				}
				{
					holdButton = new JButton(Strings.holdButton);
					holdButton.setToolTipText(Strings.holdTooltip);
					holdButton.addMouseListener(new PreviewPressListener(this));
					holdButton.setFocusable(false);
					holdButton.setEnabled(false);
					buttonPanel.add(holdButton, BorderLayout.WEST);
				}
				saveButton.addActionListener(new SavePngListener(this));
			}
		}
		{
			statusLabel = new JLabel(Strings.pngHint);
			getContentPane().add(statusLabel, BorderLayout.NORTH);
		}
		AppUtils.prepareWindow(this);
		// Registers the dialog itself as the drop target, so drop() receives files dragged onto
		// the window.
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	/**
	 * Loads a PNG into the editor. An IOException while reading shows a load-failure status
	 * instead.
	 */
	final void loadPng(File pngFile)
	{
		// Set before validation. OpenPngListener uses this file's folder as its start even when
		// the file is rejected, so save and hold stay off until the file is accepted.
		this.pngFile = pngFile;
		saveButton.setEnabled(false);
		holdButton.setEnabled(false);
		try
		{
			JsonArray entries = getKeyValues(this.pngFile);
			// Each recognised key adds one to the count. getKeyValues always supplies width and
			// height, so the text chunks must add the other two to reach the 4 needed below.
			int checkNumber = 0;
			if (entries != null)
			{
				for (int i = 0; i < entries.size(); i++)
				{
					JsonObject entry = entries.get(i).getAsJsonObject();
					String key = entry.get("key").getAsString();
					String value = entry.get("value").getAsString();
					if (key.equals("width"))
					{
						width = Integer.parseInt(value);
						checkNumber++;
					}
					if (key.equals("height"))
					{
						height = Integer.parseInt(value);
						checkNumber++;
					}
					if (key.equals("TextContent"))
					{
						// Values are stored JSON-escaped, to match escapeJson in savePng, so a
						// stored \n comes back as a real line break.
						previewText = StringEscapeUtils.unescapeJson(value);
						textField.setText(previewText);
						checkNumber++;
					}
					if (key.equals("AssStyleString"))
					{
						style.parseLine(StringEscapeUtils.unescapeJson(value), false);
						System.out.println(StringEscapeUtils
							.unescapeJson(value));
						checkNumber++;
					}
				}
			}
			// A rejected file leaves the status line as it was.
			if (entries == null || checkNumber < 4)
			{
				JOptionPane.showMessageDialog(this,
					Strings.invalidPngMessage);
				return;
			}
			else
			{
				saveButton.setEnabled(true);
				holdButton.setEnabled(true);
				statusLabel.setText(this.pngFile.getPath());
				// The image is read only after the file is accepted, and the panel repaints to
				// show it.
				previewImage = ImageIO.read(this.pngFile);

				previewPanel.repaint();
				return;
			}

		}
		catch (IOException e)
		{
			statusLabel.setText(Strings.loadPngFailed);
		}
	}

	// Reads the PNG text chunks, preceded by the image size, as key/value entries; null without text metadata.
	private static JsonArray getKeyValues(File file) throws IOException
	{
		// Takes the first PNG reader that ImageIO offers. Setting forward-only seeking is enough
		// here because only image 0 is read.
		ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
		reader.setInput(ImageIO.createImageInputStream(file), true);
		IIOMetadata imageMetadata = reader.getImageMetadata(0);
		if (imageMetadata == null)
		{
			return null;
		}
		// The cast relies on the JDK's PNG plugin, which returns this metadata class.
		PNGMetadata metadata = (PNGMetadata) imageMetadata;
		if (metadata.getStandardTextNode() == null)
		{
			return null;
		}
		NodeList childNodes = metadata.getStandardTextNode().getChildNodes();
		JsonArray entries = new JsonArray();
		// Width and height go first as synthetic entries, so loadPng can read the size from the
		// same list. They are added as numbers and read back there with getAsString.
		JsonObject widthEntry = new JsonObject();
		widthEntry.addProperty("key", "width");
		widthEntry.addProperty("value", reader.getWidth(0));
		entries.add(widthEntry);
		JsonObject heightEntry = new JsonObject();
		heightEntry.addProperty("key", "height");
		heightEntry.addProperty("value", reader.getHeight(0));
		entries.add(heightEntry);
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node node = childNodes.item(i);
			// Each child of the standard Text node is a TextEntry, and its keyword and value
			// attributes become one entry.
			String key = node.getAttributes().getNamedItem("keyword").getNodeValue();
			String value = node.getAttributes().getNamedItem("value").getNodeValue();
			JsonObject entry = new JsonObject();
			entry.addProperty("key", key);
			entry.addProperty("value", value);
			entries.add(entry);
		}
		return entries;
	}

	// Renders the current text and style and writes it back into the PNG together with its metadata.
	final void savePng()
	{
		// Nothing happens before a file has been opened.
		if (pngFile != null)
		{
			// Only TextContent and AssStyleString are written; on the next load, width and height
			// come from the image itself.
			JsonObject metadata = new JsonObject();
			JsonArray entries = new JsonArray();
			JsonObject textEntry = new JsonObject();
			textEntry.addProperty("key", "TextContent");
			textEntry.addProperty("value", StringEscapeUtils.escapeJson(previewText));
			entries.add(textEntry);
			JsonObject styleEntry = new JsonObject();
			styleEntry.addProperty("key", "AssStyleString");
			styleEntry.addProperty("value", StringEscapeUtils.escapeJson(style.toString()));
			entries.add(styleEntry);
			metadata.add("array", entries);
			// Renders at the stored width and height, so the saved PNG keeps the loaded file's
			// size.
			renderedImage = renderer.render(width, height, previewText, style);
			try
			{
				// Overwrites the loaded file in place. Any exception is reported in the status
				// line and not rethrown.
				ExportTools.writePngWithMetadata(renderedImage, pngFile, metadata);
				statusLabel.setText(pngFile.getPath() + Strings.savedSuffix);
			}
			catch (Exception e)
			{
				statusLabel.setText(pngFile.getPath() + Strings.saveFailedSuffix);
			}
		}
	}

	@Override
	public final void dragEnter(final DropTargetDragEvent dtde)
	{
	}

	@Override
	public final void dragExit(final DropTargetEvent dte)
	{
	}

	@Override
	public final void dragOver(final DropTargetDragEvent dtde)
	{
	}

	@Override
	public final void drop(final DropTargetDropEvent dtde)
	{
		// Only file lists are accepted. Of the dropped files, just the first whose name ends in
		// .png is loaded, and the rest are ignored.
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			try
			{
				// 接受拖拽来的数据
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				@SuppressWarnings("unchecked")
				List<File> list = (List<File>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				for (File file : list)
				{
					if (file.getName().endsWith(".png"))
					{
						loadPng(file);

						break;
					}
				}
			}
			catch (UnsupportedFlavorException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			dtde.dropComplete(true);
		}
		else
		{
			// 拒绝拖拽来的数据
			dtde.rejectDrop();
		}
	}

	@Override
	public final void dropActionChanged(final DropTargetDragEvent dtde)
	{
	}
}
