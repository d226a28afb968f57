/*
 * Uploads the current editor text, and optionally an audio file, to an alignment server, then
 * polls until an aligned SRT comes back and imports it. run builds a signed multipart POST from
 * task params and, on a success header, polls through queryStatus, which turns response headers
 * into an int code. Progress goes to a TaskStatusBoard entry whose id is shared with
 * CancelListener and RetryListener, which set cancelled or call queryStatus again. Two static
 * helpers probe the server without a task.
 */
package align;

import ui.MainFrame;
import ui.EditorRegistry;
import ui.TaskStatusBoard;

import config.AppStrings;
import util.AppUtils;
import util.TaskBase;

import settings.Settings;
import account.Identity;
import i18n.Strings;
import res.UiText;
import api.account.SessionManager;
import ffmpeg.FfmpegPaths;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;
import org.daltanix.main.AppContext;

public final class AlignUploadTask extends TaskBase {
	
	/**
	 * Volatile so a write from CancelListener's mouse handler, on the AWT event thread, is seen by
	 * the polling loop in run.
	 */
	volatile boolean cancelled = false; 
	String progressId = null;
	private String mediaId;
	
	private String statusMessage = null;
	
	@Override
	public final void run() {
		if (getParams() == null) return;
		// An existing board entry id in "_pgid_" is reused; otherwise a new entry is created and
		// its id stored back into params, so a later run with the same params updates the same
		// entry.
		if (getParams().has("_pgid_")) {
			progressId = getParams().get("_pgid_").getAsString();
		}
		if (progressId == null) {
			progressId = TaskStatusBoard.createTask("-", false, null);
			getParams().addProperty("_pgid_", progressId);
		}
		TaskStatusBoard.setText(progressId, Strings.alignStarting);
		TaskStatusBoard.setProgressMax(progressId, -1);
		TaskStatusBoard.setProgress(progressId, 0);
		
		mediaId = getParams().get("mid").getAsString();
		File audio = new File(getParams().get("afile").getAsString());
		File subtitle = AppUtils.getFile("align", mediaId+".txt");
		boolean skipAudio = getParams().get("skipaf").getAsBoolean();
	
		try {
			// Each newline becomes newline, space, newline, so "a\nb" is written as "a\n \nb".
			AppUtils.writeString(subtitle, EditorRegistry.getInstance().document.getText().replace("\n", "\n \n"), "UTF-8");
			
			MultipartEntityBuilder mb = MultipartEntityBuilder.create()
					                              .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					                              .setCharset(Consts.UTF_8);
			mb.addTextBody("lan", getParams().get("lan").getAsString());
			mb.addBinaryBody("t", subtitle, ContentType.DEFAULT_BINARY, mediaId);
			
			// With skipAudio the audio file and its checksum are left out and "nomedia" is sent
			// instead.
			if (skipAudio) {
				if (Settings.isLogDetail()) {
					System.err.println("[Align] audio upload skipped");
				}
				mb.addTextBody("nomedia", "true");
			} else {
				mb.addBinaryBody("m", audio, ContentType.DEFAULT_BINARY, mediaId);
				mb.addTextBody("axx", Long.toHexString(AppUtils.checksum(audio)));
			}
			// Without media only mdl -1 is sent, the same -1 the signature uses.
			if (AppContext.getInstance().getMedia() != null) {
				mb.addTextBody("mdl", Long.toString(AppContext.getInstance().getMedia().getDuration()));
				mb.addTextBody("cts", Long.toString(AppContext.getInstance().getRangeStart()));
				mb.addTextBody("cte", Long.toString(AppContext.getInstance().getRangeEnd()));
			} else {
				mb.addTextBody("mdl", "-1");
			}

			try {
				String sendflag = Settings.prefs.get("net.flag", "");
				if (!sendflag.trim().equals("")) {
					mb.addTextBody("sendflag", sendflag);
				}
			} catch (Exception e2) {}
			
			// The same random value goes out as "r" and into the signature, so each request is
			// signed afresh.
			String random = "d"+Math.random();
			mb.addTextBody("r", random); 
			
			// The signature hashes uid, mid, lan, media length, range start, range end (with no media,
			// the -1 sent as mdl), the random value and the key, in this order; changing any value or
			// the order changes the hash.
			String sign = DigestUtils.sha1Hex(Identity.getUid() + getParams().get("mid").getAsString() + getParams().get("lan").getAsString()
		                            		+ (AppContext.getInstance().getMedia() != null ? AppContext.getInstance().getMedia().getDuration()+""+AppContext.getInstance().getRangeStart()+AppContext.getInstance().getRangeEnd() : "-1")+ random + AppStrings.get("tk12b"));
			HttpEntity reqEntity = mb.build();
			
			HttpResponse response = Request.Post(getParams().getAsJsonObject("server").get("dm").getAsString() + "alignment/do/v2")
					.userAgent("Daltanix Pro 2.4")
					.addHeader("client-lang", UiText.language)
					.addHeader("uid", Identity.getUid())
					.addHeader("sign", sign)
					.body(reqEntity)
					.execute().returnResponse();
			
			// check weather the header contains "notice" info
			if (response.containsHeader("notice")) {
				// The notice header holds Base64 UTF-8 text shown as an error dialog; only with
				// "notice-and-abort" as well does the task remove its entry and stop, otherwise it
				// goes on to check for success.
				String noticeTxt = StringUtils.newStringUtf8(Base64.decodeBase64(response.getFirstHeader("notice").getValue()));
				JOptionPane.showMessageDialog(MainFrame.getFrame(), noticeTxt, UiText.errorTitle, JOptionPane.ERROR_MESSAGE);
				if (response.containsHeader("notice-and-abort")) {
					TaskStatusBoard.remove(progressId);
					return;
				}
			}
			
			// Only a "success" header equal to exactly "1" counts; anything else falls through to
			// the upload-failed path.
			if (response.containsHeader("success") && "1".equals(response.getFirstHeader("success").getValue())) {
				SessionManager.getInstance().setUploaded(true);
				
				if (response.containsHeader("files")) {
					if (Settings.isLogDetail()) {
						System.err.println("[Align] (response header) "+response.getFirstHeader("files"));
					}
				}
				
				if (Settings.isLogDetail()) {
					System.err.println("[Align] upload success");
				}
				
				// Cancel clicks set cancelled, which is read only at the top of each poll, so a
				// click takes effect at the next iteration.
				TaskStatusBoard.setCancelListener(progressId, new CancelListener(this));
				TaskStatusBoard.setText(progressId, Strings.alignUploaded);
				TaskStatusBoard.setRunning(progressId, true);
				
				int status = 0;
				// The first poll waits 1500 ms and each later one 5000 ms, so 15 polls span at
				// least 1500 + 14 × 5000 = 71500 ms.
				int waitTime = 1500;
				for (int wi=0;wi<15;wi++) { // poll up to 15 times
					if (cancelled) break;
					sleep(waitTime);
					if (waitTime<5000) waitTime=5000;
					status = queryStatus();
					if (status == 2) {
						TaskStatusBoard.setText(progressId, Strings.alignDone);
						TaskStatusBoard.remove(progressId);
						return;
					} else if (status >= 1000) {
						// Codes from 1000 up carry a queue position, e.g. 1003 is shown as
						// position 3.
						TaskStatusBoard.setText(progressId, Strings.alignQueuePrefix + (status-1000));
						continue;
					} else if (status < 0) {
						// -999 means the query itself failed; below -200 comes from a negative
						// align-status and other negatives from errmsg, e.g. align-status -1 gives
						// -201 and errmsg 5 gives -95.
						if (status == -999) {
							TaskStatusBoard.setText(progressId, Strings.alignQueryFailed);
						} else if (status < -200) {
							switch(status) {
							case -201: TaskStatusBoard.setText(progressId, Strings.alignFailed+": "+Strings.alignStatusError1); break;
							case -202: TaskStatusBoard.setText(progressId, Strings.alignFailed+": "+Strings.alignStatusError2); break;
							case -203: TaskStatusBoard.setText(progressId, Strings.alignFailed+": "+Strings.alignStatusError3); break;
							default: TaskStatusBoard.setText(progressId, Strings.alignFailed+" ("+status+")"); break;
							}
						} else {
							TaskStatusBoard.setText(progressId, Strings.alignRequestError+" ("+status+")");
						}
						
						TaskStatusBoard.setRunning(progressId, false);
						TaskStatusBoard.setCompleted(progressId, true);
						TaskStatusBoard.setProgress(progressId, 1);
						
						if (statusMessage != null) {
							JOptionPane.showMessageDialog(MainFrame.getFrame(), statusMessage, UiText.errorTitle, JOptionPane.ERROR_MESSAGE);
						}
						break;
					} else {
						TaskStatusBoard.setText(progressId, Strings.alignProcessing);
					}
				}
				
				// Negative codes other than -999 end the task with the failure text left in place;
				// after 0, 1, -999 or a queue code above 1000 a retry action is added so the user
				// can query again.
				if (status != 0 && status != 1 && status <= 1000 && status != -999) {
					return;
				}

				// retrive again
				TaskStatusBoard.setAction(progressId, new RetryListener(this), Strings.alignRetry);
				return;
				
			}
			
			
			TaskStatusBoard.setText(progressId, Strings.alignUploadFailed);
			TaskStatusBoard.setRunning(progressId, false);
			TaskStatusBoard.setCompleted(progressId, true);
			TaskStatusBoard.setProgress(progressId, 1);
			// The failure text stays visible for 2 s, here and on the exception path below.
			this.sleep(2000);
			TaskStatusBoard.remove(progressId);
			
		} catch (Exception e) {
			// Any exception in writing, upload or polling, including a missing param, lands here;
			// the sleep needs its own try since no outer handler remains.
			TaskStatusBoard.setText(progressId, Strings.alignUploadFailed);
			TaskStatusBoard.setRunning(progressId, false);
			TaskStatusBoard.setCompleted(progressId, true);
			TaskStatusBoard.setProgress(progressId, 1);
			try {
				sleep(2000);
			} catch (InterruptedException ie) {
			}
			TaskStatusBoard.remove(progressId);
		}
	}
	
	
	/**
	 * Headers are checked in order: "queue" gives 1000 plus position, "processing" gives 1,
	 * "errmsg" its number minus 100; otherwise align-status 1 with data "srt" imports the body and
	 * gives 2, a negative align-status v gives v - 200, other align-status values 1, and none 0.
	 * Any exception gives -999.
	 */
	final int queryStatus() {
		try {
			String random = "d"+Math.random();
			// Only uid, the random value and the key are hashed; mid travels in the query string
			// but is not signed.
			String sign = DigestUtils.sha1Hex(Identity.getUid() + random + AppStrings.get("tk12b"));
			
			 HttpResponse res = Request.Get(
			    		getParams().getAsJsonObject("server").get("dm").getAsString() + "alignment/do/v2?&mid="+mediaId+"&r="+random)
				.userAgent("Daltanix Pro 2.4")
				.addHeader("client-lang", UiText.language)
				.addHeader("uid", Identity.getUid())
				.addHeader("sign", sign)
				.connectTimeout(10000).socketTimeout(10000).execute().returnResponse();
			
			
			if (res.containsHeader("queue")) {
				return 1000 + Integer.parseInt(res.getFirstHeader("queue").getValue());   // 1000 + queue position
			} else if (res.containsHeader("processing")) {
				return 1;
			} else if (res.containsHeader("errmsg")) {
				return Integer.parseInt(res.getFirstHeader("errmsg").getValue())-100;   // server error code shifted by -100
			} else {
				if (res.containsHeader("status-info")) {
					statusMessage = StringUtils.newStringUtf8(Base64.decodeBase64(res.getFirstHeader("status-info").getValue()));
				}
				if (res.containsHeader("align-status")) {
					int alignStatus = Integer.parseInt(res.getFirstHeader("align-status").getValue());
					if (alignStatus == 1) {
						// If "data" is absent getFirstHeader returns null, so this throws and the
						// result becomes -999.
						if ("srt".equals(res.getFirstHeader("data").getValue())) {
							String srt = EntityUtils.toString(res.getEntity());
							FfmpegPaths.importSrt(srt, 3);
							
							return 2; // success
						} else {
							return 0;
						}
					} else if (alignStatus < 0) {
						return alignStatus-200;   // failed alignment status shifted by -200
					}
					return 1;
				} else {
					return 0;
				}
			}
			
		} catch (Exception e) {
			return -999;
		}
	}
	
	
	/**
	 * True only when the response has "media" equal to "1"; exceptions are printed and give false.
	 */
	public static boolean isMediaReady(String serverDm, String mid) {
		try {
			 HttpResponse response = Request.Get(serverDm + "alignment/check?mid="+mid)
				.userAgent("Daltanix Pro 2.4")
				.addHeader("client-lang", UiText.language)
				.connectTimeout(15000).execute().returnResponse();
			 
			 if (response.containsHeader("media") && "1".equals(response.getFirstHeader("media").getValue())) {
				 return true;
			 }
			 
			 if (response.containsHeader("srt")) {
				 response.getFirstHeader("srt").getValue();
			 }
			 
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return false;
	}

	
	/**
	 * Only the digits of the body are kept, so "status: 12" gives 12 and "-5" gives 5; no digits,
	 * or too many for an int, give -2.
	 */
	public static int getStatusCode(String host) {
		try {
			String pingResult = Request.Get(host + "alignment/status?q")
					.userAgent("Daltanix Pro 2.4")
					.connectTimeout(10000).socketTimeout(6000).execute().returnContent().asString();
		  
			return Integer.parseInt(pingResult.replaceAll("\\D", ""));
		} catch (NumberFormatException ex) {
			return -2;
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so its catch must come first to give -3
			// rather than -1.
			return -3;
		} catch (IOException e) {
			return -1;
		}
	}
	
}
