package util;

import icons.AppIcons;
import log.LogBuffer;
import org.daltanix.main.DaltaNix;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.digest.XXHash32;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Files, folders and desktop helpers shared by the whole app. Its static state is empty, so
 * settings.Settings may call it from its own static init.
 */
public final class AppUtils {

	private AppUtils() {
	}

	/** {@code <user.home>/.daltanix}, created on demand. */
	public static File getDataDir() {
		File dir = new File(System.getProperty("user.home"), ".daltanix");
		dir.mkdirs();
		return dir;
	}

	/** The folder of the running jar (the working folder when run from classes), or its res subfolder. */
	public static File getAppDir(boolean res) {
		File dir = new File(System.getProperty("user.dir"));
		try {
			File code = new File(AppUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (code.isFile()) {
				dir = code.getParentFile();
			}
		} catch (Exception e) {
			// no code source: keep the working folder
		}
		return res ? new File(dir, "res") : dir;
	}

	/** The user's Documents folder if present, else the home folder. */
	public static File getDefaultDirectory() {
		File docs = new File(System.getProperty("user.home"), "Documents");
		return docs.isDirectory() ? docs : new File(System.getProperty("user.home"));
	}

	/** Absolute path {@code <dataDir>/temp[/sub]/name}; the folders are created. */
	public static String getTempFile(String sub, String name) {
		File dir = new File(getDataDir(), "temp");
		if (sub != null) {
			dir = new File(dir, sub);
		}
		dir.mkdirs();
		return new File(dir, name).getAbsolutePath();
	}

	/** {@code <dataDir>/sub/name}; the folder is created. */
	public static File getFile(String sub, String name) {
		File dir = new File(getDataDir(), sub);
		dir.mkdirs();
		return new File(dir, name);
	}

	/** The path without its extension plus suffix, e.g. /v/a.mp4 and "_Snapshots" give /v/a_Snapshots. */
	public static String suffixedDirectory(String path, String suffix) {
		return FilenameUtils.removeExtension(path) + suffix;
	}

	public static String timestamp() {
		return new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
	}

	/** XXHash32 over the file's bytes. */
	public static long checksum(File file) {
		XXHash32 hash = new XXHash32();
		byte[] buf = new byte[65536];
		try (InputStream in = Files.newInputStream(file.toPath())) {
			int n;
			while ((n = in.read(buf)) > 0) {
				hash.update(buf, 0, n);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return hash.getValue();
	}

	public static String hashFile(File file) {
		return Long.toHexString(checksum(file));
	}

	public static String readTextFile(File file, String charset) throws IOException {
		return FileUtils.readFileToString(file, charset);
	}

	/** Writes the text; parent folders are created. */
	public static void writeString(File file, String text, String charset) throws IOException {
		FileUtils.writeStringToFile(file, text, charset);
	}

	public static void openFile(String path) {
		openFile(new File(path));
	}

	public static void openFile(File file) {
		try {
			Desktop.getDesktop().open(file);
		} catch (Exception e) {
			LogBuffer.appendLine("Cannot open " + file + ": " + e);
		}
	}

	public static void openFolder(String path) {
		openFile(new File(path));
	}

	public static void openUrl(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			LogBuffer.appendLine("Cannot open " + url + ": " + e);
		}
	}

	/** Shows the user the folder that holds a job's output (a file or an extension-less base path). */
	public static void showOutputFolder(String path) {
		showOutputFolder(new File(path));
	}

	public static void showOutputFolder(File file) {
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null) {
			openFile(folder);
		}
	}

	/** End-of-job notice. */
	public static void notifyJobFinished() {
		Toolkit.getDefaultToolkit().beep();
		LogBuffer.appendLine("Job finished: " + timestamp());
	}

	/** Deletes the files the jobs left in {@code <dataDir>/temp}. */
	public static void clearTemp() {
		File[] files = new File(getDataDir(), "temp").listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	/** For a window: app icon if it has none, packed when it has no size, centred on the main frame. */
	public static void prepareWindow(Component c) {
		if (c instanceof Window) {
			Window w = (Window) c;
			if (w.getIconImages().isEmpty()) {
				w.setIconImage(AppIcons.appIcon);
			}
			if (w.getWidth() == 0 || w.getHeight() == 0) {
				w.pack();
			}
			w.setLocationRelativeTo(DaltaNix.mainFrame != null && DaltaNix.mainFrame.isShowing() ? DaltaNix.mainFrame : null);
		}
	}

	/** The clipboard text, "" when there is none. */
	public static String getClipboardText() {
		try {
			Object data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			return data == null ? "" : data.toString();
		} catch (Exception e) {
			return "";
		}
	}

}
