package ui;

import com.google.gson.JsonObject;

import align.AlignUploadTask;
import api.account.SessionManager;
import app.export.MessageDialogs;
import app.media.AudioExtractor;
import app.transcribe.UploadTask;
import app.tts.TtsDownloadThread;
import i18n.Strings;
import onlineconfig.OnlineConfig;
import org.daltanix.main.AppContext;
import res.UiText;
import util.AppUtils;
import util.TaskBase;

/**
 * Starts one online job off the event thread: asks the config centre for the service, builds the
 * task's parameters and hands the task to the audio extraction, which starts it.
 */
final class OnlineJobThread extends Thread {

	private final String command;
	/** The editor's text when the item was chosen. */
	private final String text;

	OnlineJobThread(final String command, final String text) {
		this.command = command;
		this.text = text;
		setDaemon(true);
	}

	@Override
	public void run() {
		switch (this.command) {
		case "align":
			start(new AlignUploadTask(), "align");
			break;
		case "transcribe":
			start(new UploadTask(), "asr");
			break;
		case "tts":
			new TtsDownloadThread(this.text, null).start();
			break;
		case "aboutService":
			JsonObject about = OnlineConfig.fetchAbout();
			MessageDialogs.showMessage(about == null ? Strings.connectionError : about.toString());
			break;
		default:
			break;
		}
	}

	/** Parameters as the tasks read them: mid, afile, skipaf, lan and the service (align) or its host (asr). */
	private static void start(final TaskBase task, final String service) {
		JsonObject server = OnlineConfig.fetchService(service);
		if (server == null) {
			MessageDialogs.showError(Strings.connectionError);
			return;
		}
		String mid = AppContext.getInstance().getMedia().getHash();
		JsonObject p = new JsonObject();
		p.addProperty("mid", mid);
		p.addProperty("afile", AppUtils.getTempFile("align", mid + ".ogg"));
		// The upload is skipped only when the server still holds the media uploaded before.
		String dm = server.get("dm").getAsString();
		p.addProperty("skipaf", SessionManager.getInstance().isUploaded()
				&& (service.equals("align") ? AlignUploadTask.isMediaReady(dm, mid) : UploadTask.checkMedia(dm, mid)));
		p.addProperty("lan", UiText.language);
		if (service.equals("align")) {
			p.add("server", server);
		} else {
			p.addProperty("eid", "0");
			p.addProperty("wait", false);
			p.addProperty("domain", dm);
		}
		task.setParams(p);
		new AudioExtractor(task).start();
	}
}
