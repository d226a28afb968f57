/*
 * After media loads, this daemon thread copies the video's frame size into AppContext and runs
 * ffmpeg's idet filter over the first 300 frames to set the media's interlace ratio. It then
 * queues PlayerRefreshTask on the event thread.
 */
package org.daltanix.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ffmpeg.FfmpegPaths;

/*
 * 媒体加载后的准备：画面尺寸、隔行扫描检测，然后刷新时间线
 */
public final class MediaPrepTask extends Thread
{
	/**
	 * Groups 1 to 4 are the TFF, BFF, progressive and undetermined frame counts.
	 */
	private static final Pattern MULTI_FRAME = Pattern.compile(
			"Multi frame detection:\\s*TFF:\\s*(\\d+)\\s*BFF:\\s*(\\d+)\\s*Progressive:\\s*(\\d+)\\s*Undetermined:\\s*(\\d+)");


	public MediaPrepTask()
	{
		this.setDaemon(true);
	}


	@Override
	public final void run()
	{
		final MediaFile media = AppContext.getInstance().getMedia();

		if (media != null && media.hasVideo())
		{
			AppContext.getInstance().setSize(media.getWidth(), media.getHeight());

			// idet over the first 300 frames; its "Multi frame detection" totals give the ratio.
			final ProcessBuilder pb = new ProcessBuilder(FfmpegPaths.getFfmpeg(), "-i", media.getPath(),
					"-vf", "idet", "-frames:v", "300", "-an", "-f", "null", "-").redirectErrorStream(true);
			try
			{
				final Process process = pb.start();
				final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null)
				{
					final Matcher m = MULTI_FRAME.matcher(line);
					if (m.find())
					{
						// Worked example: TFF 120, BFF 30, progressive 150 and undetermined 0 give
						// 150 of 300 frames, a ratio of 0.5.
						final long interlaced = Long.parseLong(m.group(1)) + Long.parseLong(m.group(2));
						final long all = interlaced + Long.parseLong(m.group(3)) + Long.parseLong(m.group(4));
						// All zero counts leave the ratio unset rather than dividing by zero.
						if (all > 0)
						{
							media.setInterlaceRatio((float)interlaced / all);
						}
					}
				}
				process.waitFor();
			}
			catch (Exception e)
			{
				System.out.println("[MainMedia] interlace detection failed err=" + e.getMessage());
			}
		}

		// This runs even with no media, no video or a failed probe, so the refresh always happens.
		SwingUtilities.invokeLater(new PlayerRefreshTask(media));
	}
}
