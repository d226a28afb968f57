/*
 * Requests speech audio for a text from a remote synthesis service on its own daemon thread, then
 * saves the audio to an MP3 file and opens it. The request is sent only when the identity is
 * activated and the stored token "tk1b" exists. Otherwise no request is made. On every path the
 * optional latch is counted down once, so a thread waiting on it is always released.
 */
package app.tts;

import config.AppStrings;
import util.AppUtils;

import account.Identity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public final class TtsDownloadThread extends Thread {
	private String text;
	private CountDownLatch cdl = null;

	public TtsDownloadThread(String text, CountDownLatch cdl) {
		// As a daemon, a pending download does not keep the JVM alive.
		setDaemon(true);

		this.text = text;
		this.cdl = cdl;
	}

	@Override
	public final void run() {
		// Connect, connection-request and socket timeouts are all 10 seconds.
		if (Identity.isActivated(true) == true && AppStrings.get("tk1b") != null) {
			// 设置连接超时和读取超时时间
		    RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(10000)
		    						.setConnectTimeout(10000).setConnectionRequestTimeout(10000).build();
	        CloseableHttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).build();
	        
			try {
				StringBuilder urlBuilder = new StringBuilder("https://tsn.baidu.com/text2audio?");
				// Only the text is URL-encoded; the other query values are fixed or come from the
				// token and uid.
				urlBuilder.append("tex=").append(URLEncoder.encode(this.text, "UTF-8"));
				urlBuilder.append("&tok=").append(AppStrings.get("tk1b"));
				urlBuilder.append("&cuid=").append(Identity.getUid());
				urlBuilder.append("&ctp=").append(1);
				urlBuilder.append("&lan=").append("zh");
				urlBuilder.append("&apd=").append(2);
				urlBuilder.append("&per=").append(0);
				HttpGet httpGet = new HttpGet(urlBuilder.toString());
	
				System.out.println("executing request " + httpGet.getMethod() + " "
						+ httpGet.getURI().getHost() + httpGet.getURI().getPath());
				
				CloseableHttpResponse response = httpClient.execute(httpGet);
				
				System.out.println("----------------------------------------");
				System.out.println(response.getStatusLine());
				System.out.println("----------------------------------------");
				
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// 判断返回的是否为音频数据
					String contentType = entity.getContentType().getValue();
					// Any content type containing "audio" is taken as the result and written to
					// the default directory as "tts-" plus the current millis plus ".mp3".
					if (contentType.contains("audio")) {
						// 保存音频数据到输出目录
						byte[] res = EntityUtils.toByteArray(entity);
						File output = new File(AppUtils.getDefaultDirectory(), "tts-" + System.currentTimeMillis() + ".mp3");
						FileUtils.writeByteArrayToFile(output, res);
						AppUtils.openFile(output);
						System.out.println("MP3已保存");
					} else {
						// 合成请求发生错误，打印错误信息
						String res = EntityUtils.toString(entity);
						// Any other body is parsed as JSON; among the error codes, only 503 prints
						// a message.
						JsonObject obj = new JsonParser().parse(res).getAsJsonObject();
						if (obj.has("err_no")) {
							int errCode = obj.get("err_no").getAsInt();
							switch (errCode) {
							case 503:
								System.out.println("语音合成服务器异常");
								break;
							default:
								break;
							}
						}
					}
				}
				EntityUtils.consume(entity);
		        response.close();
		        httpClient.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				HttpClientUtils.closeQuietly(httpClient);
				// Counting down in finally releases waiters even when the request or the parsing
				// throws.
				if (cdl != null) {
					cdl.countDown();
				}
			}
		} else {
			if (cdl != null) {
				cdl.countDown();
			}
		}
	}
}
