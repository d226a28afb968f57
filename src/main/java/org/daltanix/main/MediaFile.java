/*
 * Wraps one media file with its probe data, a JSON object holding a 'format' section and a
 * 'streams' array, and answers each query by scanning that JSON again on every call. setInfo is
 * the entry point: it stores the JSON, pushes the duration to the shared PlaybackClock, logs it,
 * queues a timeline refresh on the Swing thread, and starts thumbnail, preparation and waveform
 * tasks according to which stream types are present. A positive duration from setDuration
 * overrides the probed one and runs the same update. The hash is computed once and cached, and an
 * interlace ratio stored later drives isInterlaced.
 */
package org.daltanix.main;

import timing.FrameRates;
import timeline.PlaybackClock;
import util.AppUtils;
import app.media.SnapshotCapturer;
import app.media.ThumbnailTask;
import app.media.WaveformBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import log.LogBuffer;
import settings.Settings;
import lang.ButtonStrings;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

/*
 * 媒体数据结构
 */
public final class MediaFile
{
	private File file;
	private JsonObject info; // 媒体信息
	/**
	 * -1 means no override; setDuration stores only positive values, and getDuration returns them
	 * ahead of the probed duration.
	 */
	private long durationOverride = -1;
	
	/**
	 * Cached result of getHash, null until it is computed or preset by setHash.
	 */
	private String hash;

	/**
	 * Stays 0 until a ratio is stored, so isInterlaced reports false before then.
	 */
	private float interlaceRatio = 0; // 隔行扫描比值，高于0.4视为隔行


	/**
	 * @param mediaFile
	 */
	public MediaFile(final File mediaFile)
	{
		this.file = mediaFile;
	}

	
	/**
	 * 返回媒体文件
	 * @return
	 */
	public File getFile()
	{
		return this.file;
	}

	
	/**
	 * 返回媒体文件路径
	 * @return
	 */
	public String getPath()
	{
		// A missing file gives an empty string instead of an exception.
		if (this.file == null) return "";
		return this.file.getAbsolutePath();
	}
	
	
	/**
	 * 返回媒体字节的校验值
	 * @return
	 */
	public String getHash()
	{
		// The first computed value is kept, so hashing and its timing log happen once per object
		// unless setHash replaces the value.
		if (this.hash != null) return this.hash;
		
		long costTime = System.currentTimeMillis();
		String hash = "HL" + AppUtils.hashFile(this.file) + "-0";
		if (Settings.isLogDetail())
		{
			// The elapsed milliseconds are logged only when detail logging is on.
			System.err.println("[MainMedia] xxHash result=" + hash + ",Hash cost time(ms)=" + (System.currentTimeMillis() - costTime));
		}
		this.hash = hash;
		return hash;
	}

	
	/**
	 * 设置校验值
	 * @param hash
	 */
	public void setHash(final String hash)
	{
		this.hash = hash;
	}

	
	/**
	 * 返回媒体信息json
	 * @return
	 */
	public JsonObject getInfo()
	{
		return this.info;
	}


	/**
	 * 加载媒体信息
	 * @param info
	 */
	public void setInfo(final JsonObject info)
	{
		this.info = info;

		// A null info clears the data without touching the clock or starting any tasks.
		if (info != null)
		{
			// Runs before the tasks start, so the clock already holds this file's length when they
			// begin.
			this.updateDuration();

			boolean thumbnailed = false;
			// Goes through hasVideo, so a container whose format name is in its audio list gets no
			// thumbnails even when its streams include a video one.
			if (this.hasVideo()) // 生成视频中间态缩略图
			{
				new ThumbnailTask(this).start();
				new MediaPrepTask().start();

				thumbnailed = true;
			}

			if (this.hasAudio()) // 生成音频波形
			{
				// A MediaPrepTask goes to the waveform builder only when the video branch made
				// none, so one load never makes two.
				new WaveformBuilder(thumbnailed ? null : new MediaPrepTask()).start();
			}
		}
	}

	
	/**
	 * 获取媒体时长，单位毫秒
	 * @return
	 */
	public long getDuration()
	{
		if (this.durationOverride > 0) return this.durationOverride;

		if (this.info == null) return -1;

		if (this.info.has("format"))
		{
			final JsonObject format = this.info.get("format").getAsJsonObject();
			if (format.has("duration"))
			{
				// 'format.duration' is in seconds and is rounded up to whole milliseconds, e.g.
				// 12.3451 s gives 12345.1 and then 12346 ms; a missing section or field gives -1.
				return (long)Math.ceil(format.get("duration").getAsDouble() * 1000);
			}
		}

		return -1;
	}


	/**
	 * 获取媒体时长，单位毫秒，同getDuration
	 * @return
	 */
	public long getDurationMs()
	{
		return this.getDuration();
	}

	
	/**
	 * 为播放器修复时长（seek范围）
	 * @param duration
	 */
	public void setDuration(final long duration)
	{
		// Zero or negative values are ignored, so an override can't be cleared through this method
		// once it is set.
		if (duration > 0)
		{
			this.durationOverride = duration;
			this.updateDuration();
		}
	}
	
	
	/**
	 * 时长是否已修复
	 * @return
	 */
	public boolean isDurationFixed()
	{
		return this.durationOverride > 0;
	}


	/**
	 * 媒体文件存在且已加载媒体信息
	 * @return
	 */
	public boolean isValid()
	{
		// exists() checks the file system on every call.
		return this.file != null && this.file.exists() && this.info != null;
	}
	
	
	/**
	 * 更新播放器时长
	 */
	private void updateDuration()
	{
		// Five seconds of headroom are added after truncating, e.g. 12346 ms gives 12 + 5 = 17 s.
		final int totalTime = (int)(this.getDuration() / 1000 + 5); // 当前视频时长（转换秒）
		PlaybackClock.getInstance().durationSeconds = totalTime;

		LogBuffer.appendLine(ButtonStrings.durationLabel + FrameRates.formatTime(this.getDuration(), 100, 0));

		SwingUtilities.invokeLater(new PlayerRefreshTask(this));
	}

	
	/**
	 * 判断是否包含视频流
	 * @return
	 */
	public boolean hasVideo()
	{
		if (this.info == null)
		{
			return false;
		}
		
		// 音频
		if (this.info.has("format"))
		{
			JsonObject format = this.info.get("format").getAsJsonObject();
			if (format.has("format_name"))
			{
				String formatName = format.get("format_name").getAsString();
				// String.matches needs the whole name to equal one of the four, so a list-style
				// name such as 'mov,mp4,m4a' doesn't match and falls through to the stream scan.
				if (formatName.matches("mp3|aac|wav|flac"))
				{
					System.out.println("[MainMedia] audio only format");
					return false;
				}
			}
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				// The first stream tagged 'video' decides; streams without codec_type are skipped.
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("video"))
				{
					return true;
				}
			}
		}

		return false;
	}

	
	/**
	 * 判断是否包含音频
	 * @return
	 */
	public boolean hasAudio()
	{
		if (this.info == null)
		{
			return false;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("audio"))
				{
					return true;
				}
			}
		}

		return false;
	}

	
	/**
	 * 返回帧宽度
	 * @return
	 */
	public int getWidth()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				// Takes the first stream that has a width, video or not, and scales it by the
				// sample aspect ratio to get the display width, e.g. 720 with '32:27' gives
				// (int)(720f*32/27) = 853.
				if (stream.has("width"))
				{
					int width = stream.get("width").getAsInt();
					if (stream.has("sample_aspect_ratio"))
					{
						String ratio = stream.get("sample_aspect_ratio").getAsString();
						if (!"1:1".equals(ratio))
						{
							int num = Integer.parseInt(ratio.substring(0, ratio.indexOf(":")));
							int den = Integer.parseInt(ratio.substring(ratio.indexOf(":") + 1));
							// A zero on either side of the ratio leaves the raw width.
							if (den != 0 && num != 0)
							{
								width = (int)((float)width * num / den); // 按像素宽高比修正宽度
								System.out.println("[MainMedia] Video width fixed");
							}
						}
					}

					return width;
				}
			}
		}

		return -1;
	}

	
	/**
	 * 获取画面展示高度
	 * @return
	 */
	public int getDisplayHeight()
	{
		// Height is never rescaled; only width carries the aspect correction.
		return this.getHeight();
	}
	

	/**
	 * 返回原始帧宽度
	 * @return
	 */
	public int getRawWidth()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				// Same first-stream-with-width rule as getWidth but without correction, so
				// isAspectUnchanged compares a single stream with itself.
				if (stream.has("width"))
				{
					return stream.get("width").getAsInt();
				}
			}
		}

		return -1;
	}
	

	/**
	 * 返回帧高度
	 * @return
	 */
	public int getHeight()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("height"))
				{
					return stream.get("height").getAsInt();
				}
			}
		}

		return -1;
	}
	

	/**
	 * 比对原始宽度和画面呈现宽度
	 * @return
	 */
	public boolean isAspectUnchanged()
	{
		// Also true when both are -1, i.e. there is no info or no stream with a width.
		return this.getWidth() == this.getRawWidth();
	}


	/**
	 * 返回帧率
	 * @return
	 */
	public float getFrameRate()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("video"))
				{
					if (stream.has("r_frame_rate"))
					{
						String rate = stream.get("r_frame_rate").getAsString();
						// The three /1001 fractions map to rounded constants; any other fraction
						// is divided, e.g. '25/1' gives 25.0 and '0/0' gives NaN, and a bare
						// number is parsed as is.
						if (rate.equals("30000/1001"))
						{
							return 29.97f;
						}
						if (rate.equals("24000/1001"))
						{
							return 23.976f;
						}
						if (rate.equals("60000/1001"))
						{
							return 59.94f;
						}
						if (rate.contains("/"))
						{
							return Float.parseFloat(rate.substring(0, rate.indexOf("/"))) /
								Float.parseFloat(rate.substring(rate.indexOf("/") + 1));
						}

						return Float.parseFloat(rate);
					}
				}
			}

			// Reached when no video stream carries r_frame_rate.
			return -1;
		}

		return -1;
	}

	
	/**
	 * 返回视频流元数据中的旋转角度
	 * @return
	 */
	public int getRotation()
	{
		if (this.info == null)
		{
			return 0;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("video"))
				{
					if (stream.has("tags"))
					{
						JsonObject tags = stream.get("tags").getAsJsonObject();
						if (tags.has("rotate"))
						{
							// Taken from the first video stream that has a 'rotate' tag; 0 when
							// there is none.
							return Integer.parseInt(tags.get("rotate").getAsString());
						}
					}
				}
			}

			return 0;
		}

		return 0;
	}

	
	/**
	 * 存储隔行扫描比值，超过0.4视为隔行
	 * @param interlaceRatio
	 */
	public void setInterlaceRatio(final float interlaceRatio)
	{
		// Negative input clamps to 0; the 0.4 threshold is the same one isInterlaced uses.
		this.interlaceRatio = interlaceRatio <0 ? 0 : interlaceRatio;
		if (this.interlaceRatio > 0.4f)
		{
			System.out.println("[MainMedia] interlace detected @" + this.interlaceRatio);
		}
	}

	
	/**
	 * 媒体是否为隔行扫描，采样后可获取，未采样返回false
	 * @return
	 */
	public boolean isInterlaced()
	{
		// A video stream is also required, so audio-only media reports false even with a stored
		// ratio above 0.4.
		return this.hasVideo() && this.interlaceRatio > 0.4;
	}
	
	
	/**
	 * 返回音频的音频采样率
	 * @return
	 */
	public int getSampleRate()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("sample_rate"))
				{
					String rate = stream.get("sample_rate").getAsString();
					// Takes the first stream with sample_rate, lowercases it and strips spaces and
					// 'hz', e.g. '48000 Hz' gives 48000.
					return Integer.parseInt(rate.toLowerCase().replace(" ", "").replace("hz", ""));
				}
			}
		}

		return -1;
	}
	

	/**
	 * 返回首个流的起始时间，单位毫秒
	 * @return
	 */
	public int getStartTimeMs()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("start_time"))
				{
					// Seconds are scaled to milliseconds and truncated, e.g. '1.5' gives 1500;
					// only the first stream with start_time counts.
					return (int)(Float.parseFloat(stream.get("start_time").getAsString()) * 1000);
				}
			}
		}

		return -1;
	}


	/**
	 * 返回视频流比特率
	 * @return
	 */
	public int getVideoBitRate()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("video"))
				{
					if (stream.has("bit_rate"))
					{
						// Uses the first video stream with bit_rate; a ' bit/s' suffix is removed
						// before parsing.
						return Integer.parseInt(stream.get("bit_rate").getAsString().replace(" bit/s", ""));
					}
				}
			}
		}

		return -1;
	}


	/**
	 * 返回音频流比特率
	 * @return
	 */
	public int getAudioBitRate()
	{
		if (this.info == null)
		{
			return -1;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("audio"))
				{
					if (stream.has("bit_rate"))
					{
						return Integer.parseInt(stream.get("bit_rate").getAsString().replace(" bit/s", ""));
					}
				}
			}
		}

		return -1;
	}

	
	/**
	 * 返回视频编码名称
	 * @return
	 */
	public String getVideoCodec()
	{
		if (this.info == null)
		{
			return null;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("video"))
				{
					if (stream.has("codec_name"))
					{
						return stream.get("codec_name").getAsString();
					}
				}
			}
		}

		// null here means no info or no video stream with codec_name; getAudioCodec follows the
		// same rule for audio.
		return null;
	}

	
	/**
	 * 返回音频编码名称
	 * @return
	 */
	public String getAudioCodec()
	{
		if (this.info == null)
		{
			return null;
		}

		if (this.info.has("streams"))
		{
			JsonArray streams = this.info.get("streams").getAsJsonArray();
			for (int i = 0; i < streams.size(); i++)
			{
				JsonObject stream = streams.get(i).getAsJsonObject();
				if (stream.has("codec_type") && stream.get("codec_type").getAsString().equals("audio"))
				{
					if (stream.has("codec_name"))
					{
						return stream.get("codec_name").getAsString();
					}
				}
			}
		}

		return null;
	}

	
	/**
	 * 获取某一帧
	 * @param timeMs
	 * @return
	 */
	public BufferedImage getFrame(long timeMs)
	{
		if (timeMs > this.getDuration())
		{
			// e.g. 20000 on a 12346 ms file asks for 12336; with no known duration getDuration is
			// -1, so any positive time becomes -11.
			timeMs = this.getDuration() - 10; // 超出时长时回退 10 毫秒
		}

		return SnapshotCapturer.captureFrame(this.file.getAbsolutePath(), timeMs);
	}


	/**
	 * 保存某一帧到文件
	 * @param timeMs 
	 * @param saveTo
	 * @return
	 */
	public boolean saveFrame(long timeMs, final File saveTo)
	{
		if (timeMs > this.getDuration())
		{
			// Clamped the same way as getFrame before the capture.
			timeMs = this.getDuration() - 10; // 超出时长时回退 10 毫秒
		}

		return SnapshotCapturer.captureFrameToFile(this.file.getAbsolutePath(), timeMs, saveTo);
	}
}
