/*
 * Gives the API classes two shared helpers: one builds the signed common form fields for each
 * request, and the other renders the timeline into subtitle text. buildSubtitleText fills the
 * static subtitleCells and subtitleText from TimelineManager. exportSubtitleFile writes that text
 * to a file, so an export must follow a build.
 */
package api.account;

import timing.FrameRates;
import timeline.TimelineManager;
import config.AppSettings;
import util.AppUtils;
import config.AppStrings;
import res.UiText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiBase {

	private static String[][] subtitleCells;
	private static StringBuilder subtitleText;

	/**
	 * Signs with the current time in milliseconds. The nonce is the MD5 hex of the timestamp, and
	 * access_token is the SHA-1 hex of the app string, timestamp and nonce, joined after sorting.
	 * Each call returns a new mutable list that callers extend with their own fields.
	 */
	protected static synchronized List signedParams(final int ignore) {
		final List<String> elems = new ArrayList<String>();
		final String ts = "" + System.currentTimeMillis();
		final String nonceStr = DigestUtils.md5Hex(ts.getBytes());

		elems.add(String.valueOf(AppStrings.get("na.bt")));
		elems.add(ts); // timestamp
		elems.add(nonceStr);
		// Sorting makes the join order depend only on the values, not on the order they were
		// added. A timestamp made of digits sorts before a nonce that starts with a letter,
		// because digits come before letters.
		Collections.sort(elems);

		final StringBuilder builder = new StringBuilder();
		for (final String p : elems) {
			builder.append(p);
		}
		final String accessToken = DigestUtils.sha1Hex(builder.toString());

		final List ps = new ArrayList<NameValuePair>();
		ps.add(new BasicNameValuePair("access_token", accessToken));
		ps.add(new BasicNameValuePair("timestamp", ts));
		ps.add(new BasicNameValuePair("nonce_str", nonceStr));
		ps.add(new BasicNameValuePair("client-lang", UiText.language));

		return ps;
	}

	public static String exportSubtitleFile() {
		if (!ExportUtils.hasSubtitles()) {
			return null;
		}

		try {
			final File txtFile = new File(ExportUtils.getExportDir(), ExportUtils
					.getExportBaseName() + ".encore.txt");
			// Line breaks become CRLF only in the written file; the text held in memory keeps
			// plain \n.
			AppUtils.writeString(txtFile, subtitleText.toString().replace("\n", "\r\n"), "UTF-8");

			return txtFile.getAbsolutePath();
		} catch (final IOException e) {

		}

		return null;
	}

	public static void buildSubtitleText(final boolean withNumber, final boolean is25Fps) {
		// One row per timeline entry, with columns for start, end, track index and text, all as
		// strings; reset runs before the entries are read.
		subtitleCells = new String[TimelineManager.getInstance().getEntries().size()][4];
		TimelineManager.getInstance().reset();
		subtitleText = new StringBuilder();

		for (int j = 0; j < TimelineManager.getInstance().getEntries().size(); j++) {
			// Skipped entries and entries on disabled tracks get a null row, and the segment loop
			// below ignores them.
			if (TimelineManager.getInstance().getEntries().get(j).isSkipped()
					|| !TimelineManager.getInstance().trackEnabled[TimelineManager.getInstance()
							.getEntries().get(j).getTrackIndex()]) {
				subtitleCells[j] = null;
				continue;
			}
			subtitleCells[j][0] = "" + TimelineManager.getInstance().getEntries().get(j).start;
			subtitleCells[j][1] = "" + TimelineManager.getInstance().getEntries().get(j).end;
			subtitleCells[j][2] = "" + TimelineManager.getInstance().getEntries().get(j).getTrackIndex();
			subtitleCells[j][3] = TimelineManager.getInstance().getEntries().get(j).getText(false, "");
		}

		long lastStart, lastEnd;
		// Each pair of consecutive frame marks is one segment. l numbers only the segments that
		// end up with text, starting at 1.
		for (int k = 0, l = 1; k < TimelineManager.getInstance().getFrameMarks().size() - 1; k++) {
			final String[] row = new String[AppSettings.getInstance().getTrackCount() + 1];
			lastStart = TimelineManager.getInstance().getFrameMarks().get(k);
			lastEnd = TimelineManager.getInstance().getFrameMarks().get(k + 1);

			for (int j = 0; j < TimelineManager.getInstance().getEntries().size(); j++) {
				if (subtitleCells[j] == null) {
					continue;
				}

				// Inclusive
				if (lastStart + 1L > Long.parseLong(subtitleCells[j][0])
						// Exclusive
						&& lastStart + 1L < Long.parseLong(subtitleCells[j][1])) {
					// The row index is the track index, so a later entry on the same track
					// replaces an earlier one. Index 0 is never printed, because output starts at
					// 1.
					row[Integer.parseInt(subtitleCells[j][2])] = subtitleCells[j][3];
				}
			}

			final StringBuilder ts = new StringBuilder();
			for (int j = 1; j < row.length; j++) {
				if (row[j] != null) {
					ts.append(row[j]).append("\n");
				}
			}
			// A segment whose joined text is blank is dropped and does not use up a number.
			if (!ts.toString().trim().equals("")) {
				if (withNumber) {
					subtitleText.append(l).append(" ");
				}
				// Both ends of the segment are formatted with code 601 at 25 fps, or code 602 at
				// 29.97 fps.
				if (is25Fps) {
					subtitleText.append(FrameRates.formatTime(lastStart,
							601, 25.0f))
							.append(" ").append(
									FrameRates.formatTime(lastEnd, 601,
											25.0f))
							.append(" ").append(ts.toString() + "\n");
				} else {
					subtitleText.append(FrameRates.formatTime(lastStart,
							602, 29.97f))
							.append(" ").append(
									FrameRates.formatTime(lastEnd,
											602, 29.97f))
							.append(" ").append(ts.toString() + "\n");
				}
				l++;
			}
		}
	}
}
