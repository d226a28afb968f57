package timeline;

import R.DelaySelector;
import app.export.TimelinePane;
import app.export.TimelineRefreshTask;
import app.export.TimeSpan;
import config.AppSettings;
import core.SnapshotState;
import log.LogBuffer;
import org.daltanix.main.AppContext;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PlayerController;
import ui.EditorPanel;
import ui.EditorRegistry;
import util.AppUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import uk.co.caprica.vlcj.player.base.MediaPlayer;
import uk.co.caprica.vlcj.player.base.State;

/**
 * The playhead, and the .atpj project file: a UTF-8 JSON object holding what a session needs to be
 * restored.
 */
public final class PlaybackClock {

	private static final PlaybackClock instance = new PlaybackClock();

	/** Pixels per second of the timeline. */
	public int zoom = 90;
	/** Length of the timeline in seconds. */
	public int durationSeconds;

	private volatile long position;
	/** A seek that a player which has not played yet, or has stopped, ignored; -1 when none. */
	private volatile long pendingSeek = -1;
	private boolean enabled = true;
	private long snapshotCounter = 1;

	private PlaybackClock() {
	}

	public static PlaybackClock getInstance() {
		return instance;
	}

	public static TimelineManager getTimeline() {
		return TimelineManager.getInstance();
	}

	public final void reset() {
		this.position = 0;
		this.zoom = 90;
		this.durationSeconds = 0;
		this.snapshotCounter = 1;
		TimelineManager.getInstance().clear();
	}

	/**
	 * Moves the playhead, clamped to the timeline. A paused player follows; one that has not played
	 * yet, or has stopped, follows once it plays (applyPendingSeek); while playing the clock follows
	 * the player (PositionTask).
	 */
	public final void seek(final long ms) {
		this.position = Math.max(0, Math.min(ms, this.durationSeconds * 1000L));
		MediaPlayer player = PlayerController.getInstance().getMediaPlayer();
		if ((player != null) && !PlayerController.getInstance().isPlaying()) {
			player.controls().setTime(this.position);
			// A player that is not playing or paused (it has not played yet, or stopped) ignores it
			// and starts at 0.
			State state = player.status().state();
			this.pendingSeek = ((state != State.PLAYING) && (state != State.PAUSED) && (this.position > 0)) ? this.position : -1;
		}
		TimelinePane.getInstance().getScrollPane().repaint();
	}

	/** Sets the player, now playing, once more to the seek made while not playing. */
	public final void applyPendingSeek(final MediaPlayer player) {
		if (this.pendingSeek >= 0) {
			player.controls().setTime(this.pendingSeek);
			this.pendingSeek = -1;
		}
	}

	public final long getPosition() {
		return this.position;
	}

	/** Whether clicks and drags may move the playhead. */
	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/** The smallest free number n of "<media>_Snapshots/Snapshot-n.png", from the counter on. */
	public final long nextSnapshotId() {
		long n = this.snapshotCounter;
		if (AppContext.getInstance().getMedia() != null) {
			String dir = AppUtils.suffixedDirectory(AppContext.getInstance().getMedia().getPath(), "_Snapshots");
			while (new File(dir, "Snapshot-" + n + ".png").exists()) {
				n++;
			}
		}
		this.snapshotCounter = n + 1;
		return n;
	}

	/** Adds the span on the track; with select the playhead moves to it. */
	public final void addTimeSpan(final TimeSpan ts, final int track, final boolean select) {
		ts.setTrack(track);
		TimelineManager.getInstance().add(ts);
		if (select) {
			seek(ts.start);
			AppContext.getInstance().setChanged(true);
		}
		AppContext.getInstance().setDirty(true);
		refreshView();
	}

	/**
	 * Adds imported cues to the timeline (sorted) and their texts, one a line, to the editor at the
	 * caret; marks the session dirty.
	 */
	public final void addImported(final List<TimeSpan> spans) {
		StringBuilder text = new StringBuilder();
		for (TimeSpan ts : spans) {
			TimelineManager.getInstance().add(ts);
			text.append(ts.getText(true, "").replace('\n', ' ')).append('\n');
		}
		TimelineManager.getInstance().reset();
		EditorRegistry.getInstance().editor.insertText(text.toString());
		AppContext.getInstance().setDirty(true);
		refreshView();
	}

	/**
	 * Restores the session from the project file, its entries replacing the timeline's. Returns
	 * success, and videofile when stored and present; the media itself is not opened.
	 */
	public final JsonObject loadProject(final File file) {
		JsonObject result = new JsonObject();
		try {
			JsonObject p = read(file);
			AppContext context = AppContext.getInstance();
			context.setProjectId(p.get("projectId").getAsString());
			context.setLabel(p.get("label").getAsString());
			context.setInPoint(p.get("inPoint").getAsLong());
			context.setOutPoint(p.get("outPoint").getAsLong());
			context.setCursor(p.get("cursor").getAsLong());
			context.setMarker(p.get("marker").getAsLong());
			context.getPinData().clear();
			for (JsonElement e : p.getAsJsonArray("pinData")) {
				context.getPinData().add(e.getAsString());
			}
			context.setOutData(p.has("outData") ? p.get("outData").getAsString() : null);
			context.setNote(p.get("note").getAsString());
			EditorRegistry.getInstance().editor.load(p.get("text").getAsString());
			TimelineManager.getInstance().clear();
			SnapshotState.getInstance().clear();
			addSpans(p);
			for (JsonElement e : p.getAsJsonArray("snapshots")) {
				DelaySelector d = new DelaySelector();
				d.setTime(e.getAsLong());
				SnapshotState.getInstance().add(d);
			}
			refreshView();
			result.addProperty("success", true);
			if (p.has("videofile") && new File(p.get("videofile").getAsString()).exists()) {
				result.addProperty("videofile", p.get("videofile").getAsString());
			}
		} catch (Exception e) {
			LogBuffer.appendLine("[Project] " + file + ": " + e);
			result = new JsonObject();
			result.addProperty("success", false);
		}
		return result;
	}

	/**
	 * Writes the project (through a temporary file) and a copy to the backup folder; written to the
	 * project file, the session counts as saved. A failure is logged and thrown as
	 * UncheckedIOException.
	 */
	public final synchronized void saveProject(final File file) {
		String json = toJson();
		try {
			write(file, json);
			if (file.equals(AppContext.getInstance().getProjectFile())) {
				AppContext.getInstance().setSaved(true);
				AppContext.getInstance().setDirty(false);
			}
			File backup = backupFile(AppContext.getInstance().getProjectId());
			if (!backup.getAbsoluteFile().equals(file.getAbsoluteFile())) {
				write(backup, json);
			}
		} catch (IOException e) {
			LogBuffer.appendLine("[Project] " + file + ": " + e);
			throw new UncheckedIOException(e);
		}
	}

	/** The stored projects (the backup folder), newest first. */
	public final List<File> getProjectList() {
		File[] files = backupFile("").getParentFile().listFiles(new ProjectFileFilter());
		List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
		list.sort(new NewestFirstComparator());
		return list;
	}

	/** Writes the current project over the chosen file. */
	public final void exportFile(final File file) {
		try {
			write(file, toJson());
		} catch (IOException e) {
			LogBuffer.appendLine("[Project] " + file + ": " + e);
		}
	}

	/** Adds the file's spans and text to the current project. */
	public final void importFile(final File file) {
		try {
			JsonObject p = read(file);
			addSpans(p);
			TimelineManager.getInstance().reset();
			EditorPanel editor = EditorRegistry.getInstance().editor;
			editor.getTextArea().setCaretPosition(editor.getTextArea().getDocument().getLength());
			editor.insertText(p.get("text").getAsString());
			AppContext.getInstance().setDirty(true);
			refreshView();
		} catch (Exception e) {
			LogBuffer.appendLine("[Project] " + file + ": " + e);
		}
	}

	/** Opens the backup as a project without a file, so that a later save asks for a name. */
	public static void openBackup(final File file) {
		DaltaNix.getInstance().openProject(file);
		AppContext.getInstance().setProjectFile(null);
	}

	/** The backup copy of a project id: <dataDir>/backup/<id>.atpj. */
	private static File backupFile(final String projectId) {
		return new File(new File(AppUtils.getDataDir(), "backup"), projectId + ".atpj");
	}

	private static String toJson() {
		AppContext context = AppContext.getInstance();
		JsonObject p = new JsonObject();
		p.addProperty("format", "atpj");
		p.addProperty("version", 1);
		p.addProperty("projectId", context.getProjectId());
		p.addProperty("label", context.getLabel());
		if (context.getMedia() != null) {
			p.addProperty("videofile", context.getMedia().getPath());
		}
		p.addProperty("text", EditorRegistry.getInstance().editor.getTextArea().getText());
		p.addProperty("inPoint", context.getRangeStart());
		p.addProperty("outPoint", context.getRangeEnd());
		p.addProperty("cursor", context.getCin());
		p.addProperty("marker", context.getCout());
		p.addProperty("trackCount", AppSettings.getInstance().getTrackCount());
		JsonArray spans = new JsonArray();
		for (TimeSpan ts : new ArrayList<>(TimelineManager.getInstance().getEntries())) {
			JsonObject s = new JsonObject();
			s.addProperty("start", ts.start);
			s.addProperty("end", ts.end);
			s.addProperty("track", ts.getTrackIndex());
			s.addProperty("text", ts.getText(true, ""));
			s.addProperty("skipped", ts.isSkipped());
			s.addProperty("flagged", ts.isFlagged());
			spans.add(s);
		}
		p.add("spans", spans);
		JsonArray snapshots = new JsonArray();
		for (DelaySelector d : new ArrayList<>(SnapshotState.getInstance().getMarks())) {
			snapshots.add(d.getTime());
		}
		p.add("snapshots", snapshots);
		p.addProperty("note", context.getNote());
		JsonArray pins = new JsonArray();
		for (String s : new ArrayList<>(context.getPinData())) {
			pins.add(s);
		}
		p.add("pinData", pins);
		p.addProperty("outData", context.getOutData());
		return new GsonBuilder().setPrettyPrinting().create().toJson(p);
	}

	/** Parses a project file; throws when it is no .atpj document. */
	private static JsonObject read(final File file) throws IOException {
		JsonObject p = JsonParser.parseString(FileUtils.readFileToString(file, StandardCharsets.UTF_8)).getAsJsonObject();
		if (!p.has("format") || !"atpj".equals(p.get("format").getAsString())) {
			throw new IOException("not an atpj project");
		}
		return p;
	}

	private static void addSpans(final JsonObject p) {
		for (JsonElement e : p.getAsJsonArray("spans")) {
			JsonObject s = e.getAsJsonObject();
			TimeSpan ts = new TimeSpan(s.get("text").getAsString());
			ts.start = s.get("start").getAsLong();
			ts.end = s.get("end").getAsLong();
			ts.setTrack(s.get("track").getAsInt());
			ts.setSkipped(s.get("skipped").getAsBoolean());
			ts.setFlagged(s.get("flagged").getAsBoolean());
			TimelineManager.getInstance().add(ts);
		}
	}

	/** Writes through a temporary file in the same folder, then renames it over the target. */
	private static void write(final File file, final String json) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		File tmp = File.createTempFile(file.getName(), ".tmp", dir);
		FileUtils.writeStringToFile(tmp, json, StandardCharsets.UTF_8);
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void refreshView() {
		SwingUtilities.invokeLater(new TimelineRefreshTask());
	}
}
