/*
 * Uploads an audio file with a signed multipart request, then follows the server's transcription
 * task until it finishes, fails, is cancelled or times out. run() builds the request from the
 * task's JSON params and reacts to response headers: it shows notices, records the server task id
 * with SessionManager and starts any follow-up task. It then calls pollStatus repeatedly, and
 * pollStatus imports the finished result itself. Each step is mirrored on one TaskStatusBoard
 * entry whose id is kept in progressId. CancelClickListener shares that id and the volatile
 * cancelled flag with the polling loop. checkMedia is a separate probe that asks whether the
 * server already holds a media id.
 */
package app.transcribe;

import ui.MainFrame;
import ui.EditorRegistry;
import ui.TaskStatusBoard;

import com.google.gson.JsonObject;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;
import org.daltanix.main.AppContext;

import config.AppStrings;
import util.AppUtils;
import util.TaskBase;
import settings.Settings;
import i18n.Strings;
import res.UiText;
import account.Identity;
import api.account.SessionManager;
import ffmpeg.FfmpegPaths;

public final class UploadTask extends TaskBase {
	
	// general properties
	String taskId;

	// control flags
	volatile boolean cancelled = false;

	/** task to be performed right after success */
	private TaskBase followUp = null;

	// misc.
	String progressId = null;

	/**
	 * The follow-up is read only after a successful upload, so it must be set before run() reaches
	 * that point; it is launched with start(), on its own thread.
	 */
	final void setFollowUp(TaskBase follow) {
		this.followUp = follow;
	}
	
	@Override
	public final void run() {
		// With no params the task returns before any status board entry exists.
		if (getParams() == null) return;
		// A "_pgid_" already in the params reuses that board entry; a new id is written back so a
		// later run with the same params updates the same entry.
		if (getParams().has("_pgid_")) {
			progressId = getParams().get("_pgid_").getAsString();
		}
		if (progressId == null) {
			progressId = TaskStatusBoard.createTask("-", false, null);
			getParams().addProperty("_pgid_", progressId);
		}
		TaskStatusBoard.setText(progressId, Strings.uploading);
		TaskStatusBoard.setProgress(progressId, -1);
		TaskStatusBoard.setState(progressId, 0);
		
		// read info
		File afile = new File(getParams().get("afile").getAsString());
		// "skipaf" sends the request without the audio file; "wait" asks the server to hold the
		// task and stops this method from polling.
		boolean nomedia = getParams().get("skipaf").getAsBoolean();
		boolean wait = getParams().get("wait").getAsBoolean();
		
		try {
			MultipartEntityBuilder request_builder = MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.setCharset(Consts.UTF_8)
					.addTextBody("mid", getParams().get("mid").getAsString())
					.addTextBody("eid", getParams().get("eid").getAsString())
					.addTextBody("lan", getParams().get("lan").getAsString());
			
			// Without media, the "nomedia" flag replaces both the file part and its checksum,
			// which is sent as hex.
			if (nomedia) {
				if (Settings.isLogDetail()) {
					System.err.println("[Transcribe] audio upload skipped");
				}
				request_builder.addTextBody("nomedia", "true");
			} else {
				request_builder
					.addBinaryBody("m", afile, ContentType.DEFAULT_BINARY, getParams().get("mid").getAsString()) // add audio
					.addTextBody("axx", Long.toHexString(AppUtils.checksum(afile)));
			}

			// Without media, "mdl" is -1 and no clip bounds are sent.
			if (AppContext.getInstance().getMedia() != null) {
				request_builder.addTextBody("mdl", Long.toString(AppContext.getInstance().getMedia().getDuration()))
					.addTextBody("cts", Long.toString(AppContext.getInstance().getRangeStart()))
					.addTextBody("cte", Long.toString(AppContext.getInstance().getRangeEnd()));
			} else {
				request_builder.addTextBody("mdl", "-1");
			}
			
			if (wait) {
				request_builder.addTextBody("wait", "true");
			}
			
			try {
				// The optional "net.flag" preference is sent only when non-blank, and failing to
				// read it does not stop the upload.
				String sendflag = Settings.prefs.get("net.flag", "");
				if (!sendflag.trim().equals("")) {
					request_builder.addTextBody("sendflag", sendflag);
				}
			} catch (Exception se1) {
			}
			
			// The random nonce goes in the body as "r" and into the signature, so every request
			// carries a different sign value.
			String random = "d" + Math.random();
			
			request_builder.addTextBody("r", random);

			// The SHA-1 hex covers uid, mid, eid, lan, then either duration, range start and range
			// end joined without separators or "-1" without media, then the nonce and a stored
			// string. This is the same order and the same values as the body fields.
			String sign = DigestUtils.sha1Hex(Identity.getUid() + getParams().get("mid").getAsString()
					+ getParams().get("eid").getAsString() + getParams().get("lan").getAsString()
					+ (AppContext.getInstance().getMedia() != null ? AppContext.getInstance().getMedia().getDuration()
					+ "" + AppContext.getInstance().getRangeStart() + AppContext.getInstance().getRangeEnd() : "-1")
					+ random
					+ AppStrings.get("tk11b"));
			
			HttpEntity request = request_builder.build();
			
			// The domain is joined to "asr/do" with no separator, so it must already end with one.
			Request req = Request.Post(getParams().get("domain").getAsString() + "asr/do");
			
			HttpResponse response = req
					.userAgent("Daltanix Pro 2.4")
					.addHeader("client-lang", UiText.language)
					.addHeader("uid", Identity.getUid())
					.addHeader("sign", sign)
					.body(request)
					.execute()
					.returnResponse();
			
			// process notice
			if (response.containsHeader("notice")) {
				// The notice header is Base64 of UTF-8 text and is shown as an error dialog; a
				// "notice-and-abort" header also drops the board entry and skips all success
				// handling.
				String notice_str = StringUtils.newStringUtf8(
						Base64.decodeBase64(response.getFirstHeader("notice").getValue()));
					JOptionPane.showMessageDialog(MainFrame.getFrame(), notice_str,
						UiText.noticeTitle, JOptionPane.ERROR_MESSAGE);
					if (response.containsHeader("notice-and-abort")) {
						TaskStatusBoard.remove(progressId);
						return;
					}
			}
			
			// Only a "success" header equal to "1" counts; a missing header or any other value
			// takes the upload-failed branch.
			if (response.containsHeader("success") && "1".equals(response.getFirstHeader("success").getValue())) {
				if (Settings.isLogDetail()) {
					System.err.println("[Transcribe] upload success");
				}
				
				SessionManager.getInstance().setUploaded(true);
					
				// perform follow up task
				if (this.followUp != null) {
					// The follow-up starts before the wait check, so it runs in both the wait and
					// the polling modes.
					this.followUp.start();
				}
					
				// In wait mode the entry shows "submitted" for one second and is removed, with no
				// polling.
				if (wait) {
					TaskStatusBoard.setText(progressId, Strings.uploadSubmitted);
					sleep(1000);
					TaskStatusBoard.remove(progressId);
					return;
				}
					
				// A missing "tid" is only logged; nothing is recorded with SessionManager in that
				// case.
				if (response.containsHeader("tid")) {
					taskId = response.getFirstHeader("tid").getValue();
						
					// write these infos
					JsonObject task_base = new JsonObject();
					task_base.addProperty("tid", taskId);
					task_base.addProperty("uid", Identity.getUid());
					task_base.addProperty("type", 15);
					task_base.addProperty("lan", getParams().get("lan").getAsString());
					task_base.addProperty("eid", getParams().get("eid").getAsString());
					task_base.addProperty("time", System.currentTimeMillis());
					SessionManager.getInstance().addTask(task_base);
					if (Settings.isLogDetail()) {
						System.err.println("[Transcribe] task id " + taskId);
					}
				} else {
					System.err.println("[Transcribe] no task id!");
				}
					
				// From here on, clicking cancel sets cancelled, and the loop sees it on its next
				// check.
				TaskStatusBoard.setCancelListener(progressId, new CancelClickListener(this));
				TaskStatusBoard.setText(progressId, Strings.waitingForResult);
				TaskStatusBoard.setRunning(progressId, true);
					
				// [0]: 1000=queued 1=processing 2=done <0=failed; [1]: queue position, estimate time or error code
				int[] status = new int[2];
				// Example: the first poll comes after 1.5 s and later ones every 5 s, so the
				// default 240 polls last about 20 minutes.
				int interval = 1500, count = 0, limit = 240;
				while (count < limit && !this.cancelled) {
					sleep(interval);
					if (interval < 5000) {
						interval = 5000;
					}
						
					// saveResult is true, so a finished task is imported inside pollStatus before
					// this loop sees status 2.
					status = pollStatus(getParams().get("domain").getAsString(), taskId, 0, true);
					if (status[0] == 2) { // finished
							
						TaskStatusBoard.setText(progressId, Strings.transcribeDone);
						TaskStatusBoard.remove(progressId);
						break;
							
					} else if (status[0] == 1000) { // queue
						TaskStatusBoard.setText(progressId, Strings.queuePosition + status[1]);
					} else if (status[0] < 0) { // error
						// -999 means the request itself failed; -200 carries the task's own error
						// code; any other negative value, such as -100 from "errmsg", shows as a
						// server error with its code.
						if (status[0] == -999) {
							TaskStatusBoard.setText(progressId, Strings.connectionError);
						} else if (status[0] == -200) {
							switch (status[1]) {
							case -1:
								TaskStatusBoard.setText(progressId, Strings.transcribeFailed + ": " + Strings.transcribeErrorMinusOne);
								break;
							case -2:
								TaskStatusBoard.setText(progressId, Strings.transcribeFailed + ": " + Strings.transcribeErrorMinusTwo);
								break;
							case -3:
								TaskStatusBoard.setText(progressId, Strings.transcribeFailed + ": " + Strings.transcribeErrorMinusThree);
								break;
							default:
								TaskStatusBoard.setText(progressId, Strings.transcribeFailed + " (" + status[1] + ")");
							}
						} else {
							TaskStatusBoard.setText(progressId, Strings.serverError + " (" + status[1] + ")");
						}
						TaskStatusBoard.setRunning(progressId, false);
						TaskStatusBoard.setCompleted(progressId, true);
						TaskStatusBoard.setState(progressId, 1);
						break;
					} else { // processing
						if (status[1] > 0) { // estimate time
							// An estimate can only raise the poll limit. Example: 1800 s gives
							// 1800/5 = 360 polls, about 30 minutes at 5 s each.
							if (status[1] / 5 > limit) {
								limit = status[1] / 5;
							}
							String timestr;
							// Example: 45 s shows seconds, while 90 s shows 90/60+1 = 2 minutes,
							// rounding up.
							if (status[1] <= 60) {
								timestr = String.format(Strings.secondsLeftFormat, status[1]);
							} else {
								timestr = String.format(Strings.minutesLeftFormat, status[1] / 60 + 1);
							}
							TaskStatusBoard.setText(progressId, Strings.processing + " (" + timestr + ")");
						} else {
							TaskStatusBoard.setText(progressId, Strings.processing);
						}
					}
					count++;
				}
				// If the loop stopped while still processing, after an unrecognised reply or after
				// a connection error, the entry gets a fetch-result action so the user can retry
				// later.
				if (status[0] == 0 || status[0] == 1 || status[0] > 1000 || status[0] == -999) {
					TaskStatusBoard.setAction(progressId, new ResultAction(this), Strings.fetchResult);
					return;
				}
			} else {
				// The failure text stays visible for two seconds before the entry is removed.
				TaskStatusBoard.setText(progressId, Strings.uploadFailed);
				TaskStatusBoard.setRunning(progressId, false);
				TaskStatusBoard.setCompleted(progressId, true);
				TaskStatusBoard.setState(progressId, 1);
				sleep(2000);
				TaskStatusBoard.remove(progressId);
			}
		} catch (Exception ex) {
			TaskStatusBoard.setText(progressId, Strings.uploadFailed);
			TaskStatusBoard.setRunning(progressId, false);
			TaskStatusBoard.setCompleted(progressId, true);
			TaskStatusBoard.setState(progressId, 1);
			// run() cannot throw the checked InterruptedException, so the sleep inside the catch
			// block needs its own try.
			try {
				sleep(2000);
			} catch (InterruptedException ie) {
			}
			TaskStatusBoard.remove(progressId);
		}
	}
	
	/**
	 * Queries the server for the state of a transcription task.
	 * @param domain server base address
	 * @param taskId task id to query
	 * @param raw value sent as the "raw" query parameter
	 * @param saveResult whether a finished result is imported
	 * @return 2 elements: [0] state (1000=queued 1=processing 2=done <0=failed),
	 * [1] queue position, estimate time or error code
	 */
	static int[] pollStatus(String domain, String taskId, int raw, boolean saveResult) {
		// Headers are checked in order: queue, processing, errmsg, transcribe-status. A reply with
		// none of them returns {0,0}, which the polling loop treats as processing.
		int[] status = new int[2];
		try {
			// The poll is signed with uid, task id, a fresh nonce and the stored string, in that
			// order.
			String random = "d" + Math.random();
			
			String sign = DigestUtils.sha1Hex(Identity.getUid() + taskId
					+ random + AppStrings.get("tk11b"));
					
			HttpResponse response = Request
					.Get(domain + "asr/do?tid=" + taskId + "&r=" + random + "&raw=" + raw)
					.userAgent("Daltanix Pro 2.4")
					.addHeader("client-lang", UiText.language)
					.addHeader("uid", Identity.getUid())
					.addHeader("sign", sign)
					.connectTimeout(10000)
					.execute()
					.returnResponse();
			
			if (response.containsHeader("queue")) {
				status[0] = 1000;
				status[1] = Integer.parseInt(response.getFirstHeader("queue").getValue());
				return status;
			} else if (response.containsHeader("processing")) {
				status[0] = 1;
				
				if (response.containsHeader("estimate-time")) {
					status[1] = Integer.parseInt(response.getFirstHeader("estimate-time").getValue()); 
				}
				
				return status;
			} else if (response.containsHeader("errmsg")) {
				status[0] = -100;
				status[1] = Integer.parseInt(response.getFirstHeader("errmsg").getValue());
				return status;
			} else if (response.containsHeader("transcribe-status")) {
				int taskStatus = Integer.parseInt(response.getFirstHeader("transcribe-status").getValue());
				
				// A transcribe-status of 1 means done; negative values become -200 with the code
				// kept in [1]; other values count as still processing.
				if (taskStatus != 1) {
					if (taskStatus < 0) { // error
						status[0] = -200;
						status[1] = taskStatus; // can be more specific (-1, -2, -3...)
						return status;
					}
					status[0] = 1;
					return status;
				}
				// success, import the result
				status[0] = 2;
				
				// Without saveResult or a "data" header, the task is reported done but nothing is
				// imported. "srt" bodies go through importSrt; any other body is loaded into
				// the editor.
				if (saveResult && response.containsHeader("data")) {
					if ("srt".equals(response.getFirstHeader("data").getValue())) {
						String body = EntityUtils.toString(response.getEntity());
						FfmpegPaths.importSrt(body, 3);
					} else {
						String body = EntityUtils.toString(response.getEntity());
						EditorRegistry.getInstance().editor.load(body);
					}
				}
				
				return status;
			}
			
			return status;
		} catch (Exception e) {
			// Any failure, including a header value that is not an integer, is reported as -999.
			status[0] = -999;
			return status;
		}
	}
	
	/**
	 * Returns true only when the reply has a "media" header equal to "1"; any other reply, or a
	 * request failure, gives false. This request has no uid or sign headers.
	 */
	public static boolean checkMedia(String domain, String mid) {
		try {
			HttpResponse response = Request
					.Get(domain + "asr/check?mid=" + mid)
					.userAgent("Daltanix Pro 2.4")
					.addHeader("client-lang", UiText.language)
					.connectTimeout(15000)
					.execute()
					.returnResponse();
					
			if (response.containsHeader("media")
					&& "1".equals(response.getFirstHeader("media").getValue())) {
				return true;
			}
		} catch (Exception e) {
			if (Settings.isLogDetail()) {
				System.err.println("[Transcribe] check media failed: " + e.getMessage());
			}
		}
		return false;
	}
}
