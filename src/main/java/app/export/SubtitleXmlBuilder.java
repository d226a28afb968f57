package app.export;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import timeline.TimelineManager;

/**
 * Builds the sequence XMLs of the title exports from the timeline: FCP 7 XML (xmeml v5) for Final
 * Cut Pro 7, Premiere and EDIUS, FCPXML for Final Cut Pro X, the After Effects text list, and the
 * user's own title template filled once per subtitle. Each build reads the exported subtitles into
 * {@link #entries} and leaves the document in {@link #xml}.
 */
public final class SubtitleXmlBuilder {

	/** The last document built; null when the build failed or found nothing to export. */
	public static String xml;

	/** One String[]{text, base name} per exported subtitle, in time order. */
	@SuppressWarnings("rawtypes")
	public static List entries = new ArrayList();

	/** Start and end (ms) of each entry. */
	private static final List<long[]> times = new ArrayList<>();

	private static String prefix = "Subtitle_TEXT_";

	/** True for the Final Cut Pro X formats, whose times are rational seconds. */
	private static boolean fcpx;

	/** The frame rate of the build: the chosen one, or that of the user's template. */
	private static float fps = 25f;

	private SubtitleXmlBuilder() {
	}

	/** Clears the last build and sets the base-name prefix of the entries. */
	public static void reset(String prefix, boolean fcpx) {
		SubtitleXmlBuilder.xml = null;
		SubtitleXmlBuilder.entries.clear();
		SubtitleXmlBuilder.times.clear();
		SubtitleXmlBuilder.prefix = prefix;
		SubtitleXmlBuilder.fcpx = fcpx;
		SubtitleXmlBuilder.fps = ExportSettings.getInstance().getFps();
	}

	/** FCP 7 XML whose clips are the per-subtitle files {@code <base name><ext>} as stills. */
	public static boolean buildXml(String ext) {
		if (!collect(false)) {
			return false;
		}
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			String name = entry(i)[1] + ext;
			long duration = frame(times.get(i)[1]) - frame(times.get(i)[0]);
			items.append("<clipitem id=\"clipitem-").append(i + 1).append("\">\n<name>").append(esc(name)).append("</name>\n");
			clipTiming(items, i);
			items.append("<file id=\"file-").append(i + 1).append("\">\n<name>").append(esc(name)).append("</name>\n<pathurl>")
					.append(esc(url(name))).append("</pathurl>\n").append(rate()).append("<duration>").append(duration)
					.append("</duration>\n<media>\n<video>\n").append(size()).append("</video>\n</media>\n</file>\n</clipitem>\n");
		}
		xml = xmeml(items);
		return true;
	}

	/** FCP 7 XML of the PNG sequence. */
	public static boolean buildPngXml() {
		return buildXml(".png");
	}

	/** FCP 7 XML whose clips are Text generators carrying the subtitles (Premiere). */
	public static boolean buildPrXml() {
		if (!collect(false)) {
			return false;
		}
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			items.append("<generatoritem id=\"generatoritem-").append(i + 1).append("\">\n<name>Text</name>\n");
			clipTiming(items, i);
			items.append("<enabled>TRUE</enabled>\n<anamorphic>FALSE</anamorphic>\n<alphatype>black</alphatype>\n")
					.append("<effect>\n<name>Text</name>\n<effectid>Text</effectid>\n<effectcategory>Text</effectcategory>\n")
					.append("<effecttype>generator</effecttype>\n<mediatype>video</mediatype>\n")
					.append("<parameter>\n<parameterid>str</parameterid>\n<name>Text</name>\n<value>").append(esc(entry(i)[0]))
					.append("</value>\n</parameter>\n</effect>\n</generatoritem>\n");
		}
		xml = xmeml(items);
		return true;
	}

	/** FCPXML 1.4 with one Basic Title per subtitle. */
	public static boolean buildFcpxml() {
		return titles("1.4", ExportSettings.getTemplates()[0]);
	}

	/** FCPXML 1.1 with one title per subtitle, of the template chosen in the options dialog. */
	public static boolean buildFcpxml11() {
		return titles("1.1", ExportSettings.getTemplates()[ExportSettings.getInstance().getStyleIndex()]);
	}

	/** FCPXML 1.4 with the PNG of each subtitle as a still asset. */
	public static boolean buildPngFcpxml() {
		if (!collect(true)) {
			return false;
		}
		StringBuilder resources = new StringBuilder();
		StringBuilder items = new StringBuilder();
		ExportSettings settings = ExportSettings.getInstance();
		resources.append("<format id=\"r2\" name=\"FFVideoFormatRateUndefined\" width=\"").append(settings.getWidth())
				.append("\" height=\"").append(settings.getHeight()).append("\"/>\n");
		for (int i = 0; i < entries.size(); i++) {
			String name = entry(i)[1];
			resources.append("<asset id=\"a").append(i + 1).append("\" name=\"").append(esc(name)).append("\" src=\"")
					.append(esc(url(name + ".png"))).append("\" start=\"0s\" duration=\"0s\" hasVideo=\"1\" format=\"r2\"/>\n");
			items.append("<video name=\"").append(esc(name)).append("\" lane=\"1\" ref=\"a").append(i + 1).append('"');
			connectedTiming(items, i);
			items.append("/>\n");
		}
		xml = fcpxml("1.4", resources, items);
		return true;
	}

	/**
	 * Fills a title template once per subtitle: the xaet list of After Effects (ae) or the single
	 * title of the user's FCP 7 XML / FCPXML document.
	 */
	public static void buildTextXml(File template, boolean ae) throws Exception {
		String text = FileUtils.readFileToString(template, StandardCharsets.UTF_8);
		if (!collect(!ae && text.contains("<fcpxml"))) {
			throw new IllegalStateException("nothing to export");
		}
		xml = ae ? aeText(text) : titleCopies(text);
	}

	/**
	 * The element a title template repeats: the first title of an FCPXML document, or the first
	 * generator item (else clip item) of an FCP 7 XML document; null when there is none.
	 */
	static Element findTitle(Document doc) {
		if (!doc.getElementsByTag("fcpxml").isEmpty()) {
			return doc.getElementsByTag("title").first();
		}
		if (doc.getElementsByTag("xmeml").isEmpty()) {
			return null;
		}
		Element item = doc.getElementsByTag("generatoritem").first();
		return item != null ? item : doc.getElementsByTag("clipitem").first();
	}

	/** Reads the exported subtitles: sorted, without skipped, helper-track, disabled-track and blank ones. */
	@SuppressWarnings("unchecked")
	private static boolean collect(boolean fcpx) {
		reset(prefix, fcpx);
		TimelineManager timeline = TimelineManager.getInstance();
		List<TimeSpan> spans = new ArrayList<>(timeline.getEntries());
		Collections.sort(spans);
		for (TimeSpan ts : spans) {
			int track = ts.getTrackIndex();
			String text = ts.getText(false, "");
			if (ts.isSkipped() || track < 1 || track >= timeline.trackEnabled.length || !timeline.trackEnabled[track]
					|| text.trim().isEmpty()) {
				continue;
			}
			entries.add(new String[] { text, prefix + String.format("%04d", entries.size() + 1) });
			times.add(new long[] { ts.start, ts.end });
		}
		return !entries.isEmpty();
	}

	private static String[] entry(int i) {
		return (String[]) entries.get(i);
	}

	/** Whole frames per second of the chosen rate: 30 for 29.97. */
	private static int timebase() {
		return Math.round(fps);
	}

	/** 23.976, 29.97 and 59.94 run at 1000/1001 of their timebase. */
	private static boolean ntsc() {
		return Math.abs(fps - timebase()) > 0.001f;
	}

	/** The frame at which a time (ms) falls at the chosen rate. */
	private static long frame(long ms) {
		return Math.round(ms * timebase() * (ntsc() ? 1000.0 / 1001.0 : 1.0) / 1000.0);
	}

	/** A frame count as the format writes it: frames (FCP 7) or rational seconds (FCP X). */
	private static String time(long frames) {
		if (!fcpx) {
			return Long.toString(frames);
		}
		if (frames == 0) {
			return "0s";
		}
		return ntsc() ? (frames * 1001) + "/" + (timebase() * 1000) + "s" : frames + "/" + timebase() + "s";
	}

	private static long totalFrames() {
		return frame(times.get(times.size() - 1)[1]);
	}

	private static String esc(String s) {
		return StringEscapeUtils.escapeXml10(s);
	}

	/** The file URL of a file in the output folder. */
	private static String url(String name) {
		return "file://" + new File(ExportSettings.getInstance().getOutputDir(), name).getAbsoluteFile().toURI().getRawPath();
	}

	private static String rate() {
		return "<rate>\n<timebase>" + timebase() + "</timebase>\n<ntsc>" + (ntsc() ? "TRUE" : "FALSE") + "</ntsc>\n</rate>\n";
	}

	private static String size() {
		return "<samplecharacteristics>\n<width>" + ExportSettings.getInstance().getWidth() + "</width>\n<height>"
				+ ExportSettings.getInstance().getHeight() + "</height>\n</samplecharacteristics>\n";
	}

	/** Duration, rate, start, end, in and out of FCP 7 clip item i. */
	private static void clipTiming(StringBuilder sb, int i) {
		long start = frame(times.get(i)[0]);
		long end = frame(times.get(i)[1]);
		sb.append("<duration>").append(end - start).append("</duration>\n").append(rate()).append("<start>").append(start)
				.append("</start>\n<end>").append(end).append("</end>\n<in>0</in>\n<out>").append(end - start).append("</out>\n");
	}

	/** Offset and duration of FCP X item i, connected to the gap that starts at 0. */
	private static void connectedTiming(StringBuilder sb, int i) {
		long start = frame(times.get(i)[0]);
		sb.append(" offset=\"").append(time(start)).append("\" duration=\"").append(time(frame(times.get(i)[1]) - start))
				.append("\" start=\"0s\"");
	}

	private static String xmeml(StringBuilder items) {
		String name = esc(ExportSettings.getInstance().getFullName());
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE xmeml>\n<xmeml version=\"5\">\n<sequence id=\"sequence-1\">\n<name>"
				+ name + "</name>\n<duration>" + totalFrames() + "</duration>\n" + rate() + "<media>\n<video>\n<format>\n" + size()
				+ "</format>\n<track>\n" + items + "</track>\n</video>\n</media>\n</sequence>\n</xmeml>\n";
	}

	/** FCPXML titles of the given template ({id, name, uid, ...}). */
	private static boolean titles(String version, String[] template) {
		if (!collect(true)) {
			return false;
		}
		StringBuilder resources = new StringBuilder();
		resources.append("<effect id=\"r2\" name=\"").append(esc(template[1])).append("\" uid=\"").append(esc(template[2])).append("\"/>\n");
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			String text = esc(entry(i)[0]);
			items.append("<title name=\"").append(text).append("\" lane=\"1\" ref=\"r2\"");
			connectedTiming(items, i);
			items.append(">\n<text>\n<text-style ref=\"ts").append(i + 1).append("\">").append(text)
					.append("</text-style>\n</text>\n<text-style-def id=\"ts").append(i + 1)
					.append("\">\n<text-style alignment=\"center\"/>\n</text-style-def>\n</title>\n");
		}
		xml = fcpxml(version, resources, items);
		return true;
	}

	/** An FCPXML document whose sequence holds one gap with the items connected to it. */
	private static String fcpxml(String version, StringBuilder resources, StringBuilder items) {
		ExportSettings settings = ExportSettings.getInstance();
		String name = esc(settings.getFullName());
		String total = time(totalFrames());
		String frameDuration = ntsc() ? "1001/" + (timebase() * 1000) + "s" : "1/" + timebase() + "s";
		// Libraries came with FCPXML 1.3; before, projects stood at the top level.
		boolean library = !"1.1".equals(version);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE fcpxml>\n<fcpxml version=\"" + version + "\">\n<resources>\n"
				+ "<format id=\"r1\" frameDuration=\"" + frameDuration + "\" width=\"" + settings.getWidth() + "\" height=\""
				+ settings.getHeight() + "\"/>\n" + resources + "</resources>\n"
				+ (library ? "<library>\n<event name=\"" + name + "\">\n" : "") + "<project name=\"" + name + "\">\n<sequence duration=\""
				+ total + "\" format=\"r1\" tcStart=\"0s\" tcFormat=\"NDF\">\n<spine>\n<gap name=\"Gap\" offset=\"0s\" duration=\"" + total
				+ "\" start=\"0s\">\n" + items + "</gap>\n</spine>\n</sequence>\n</project>\n" + (library ? "</event>\n</library>\n" : "")
				+ "</fcpxml>\n";
	}

	/** The xaet list: its header filled once, its ITEM block once per subtitle (seconds, 3 decimals). */
	private static String aeText(String template) throws Exception {
		int open = template.indexOf("<!--ITEM-->");
		int close = template.indexOf("<!--/ITEM-->");
		if (open < 0 || close < open) {
			throw new IllegalArgumentException("no ITEM block in " + template);
		}
		ExportSettings settings = ExportSettings.getInstance();
		String block = template.substring(open + "<!--ITEM-->".length(), close);
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			items.append(block.replace("{start}", seconds(times.get(i)[0])).replace("{end}", seconds(times.get(i)[1]))
					.replace("{text}", esc(entry(i)[0])));
		}
		String head = template.substring(0, open).replace("{name}", esc(settings.getFullName()))
				.replace("{width}", Integer.toString(settings.getWidth())).replace("{height}", Integer.toString(settings.getHeight()))
				.replace("{fps}", Float.toString(settings.getFps()));
		return head + items + template.substring(close + "<!--/ITEM-->".length());
	}

	private static String seconds(long ms) {
		return String.format(Locale.ROOT, "%.3f", ms / 1000.0);
	}

	/**
	 * The user's template with its title element replaced by one copy per subtitle, each carrying
	 * the subtitle's text and timing at the rate of the template's sequence.
	 */
	private static String titleCopies(String template) throws Exception {
		Document doc = Jsoup.parse(template, "", Parser.xmlParser());
		doc.outputSettings().prettyPrint(false).escapeMode(Entities.EscapeMode.xhtml);
		Element title = findTitle(doc);
		if (title == null) {
			throw new IllegalArgumentException("no title in the template");
		}
		if (templateRate(doc) > 0) {
			fps = templateRate(doc);
		}
		if (fcpx && "spine".equals(title.parent().tagName())) {
			// A title in the main storyline becomes connected to a gap spanning the subtitles.
			Element gap = new Element("gap").attr("name", "Gap").attr("offset", "0s").attr("start", "0s").attr("duration", time(totalFrames()));
			title.before(gap);
			gap.appendChild(title);
			title.attr("lane", "1");
		}
		for (int i = 0; i < entries.size(); i++) {
			Element copy = title.clone();
			if (fcpx) {
				fcpxTitle(copy, i, title.parent().attr("start"));
			} else {
				xmemlTitle(copy, i);
			}
			title.before(copy);
		}
		title.remove();
		Element sequence = doc.getElementsByTag("sequence").first();
		if (fcpx) {
			sequence.attr("duration", time(totalFrames()));
		} else if (!sequence.getElementsByTag("duration").isEmpty()) {
			sequence.getElementsByTag("duration").first().text(Long.toString(totalFrames()));
		}
		return doc.outerHtml();
	}

	/** The frame rate of a template's sequence (FCP 7 timebase/ntsc, FCPXML frameDuration); 0 when it has none. */
	static float templateRate(Document doc) {
		if (!doc.getElementsByTag("fcpxml").isEmpty()) {
			Element format = templateFormat(doc);
			String fd = format == null ? "" : format.attr("frameDuration").replace("s", "");
			return fd.contains("/") ? Float.parseFloat(fd.split("/")[1]) / Float.parseFloat(fd.split("/")[0]) : 0;
		}
		Elements rates = doc.select("sequence > rate");
		if (rates.isEmpty()) {
			return 0;
		}
		float rate = Float.parseFloat(rates.first().getElementsByTag("timebase").text());
		return "TRUE".equalsIgnoreCase(rates.first().getElementsByTag("ntsc").text()) ? rate * 1000 / 1001 : rate;
	}

	/** The format element of an FCPXML document's sequence. */
	static Element templateFormat(Document doc) {
		Element sequence = doc.getElementsByTag("sequence").first();
		Elements formats = doc.select("format[id=" + (sequence != null ? sequence.attr("format") : "") + "]");
		return formats.isEmpty() ? null : formats.first();
	}

	private static void fcpxTitle(Element copy, int i, String parentStart) {
		long start = frame(times.get(i)[0]);
		long base = 0;
		if (parentStart.endsWith("s") && parentStart.length() > 1) {
			String[] r = parentStart.substring(0, parentStart.length() - 1).split("/");
			double seconds = Double.parseDouble(r[0]) / (r.length > 1 ? Double.parseDouble(r[1]) : 1);
			base = frame(Math.round(seconds * 1000));
		}
		copy.attr("offset", time(base + start)).attr("duration", time(frame(times.get(i)[1]) - start)).attr("name", entry(i)[0]);
		Elements styles = copy.select("text > text-style");
		if (!styles.isEmpty()) {
			styles.first().text(entry(i)[0]);
		} else if (!copy.getElementsByTag("text").isEmpty()) {
			copy.getElementsByTag("text").first().text(entry(i)[0]);
		}
		// Text style ids are unique in a document: each copy gets its own.
		for (Element def : copy.select("text-style-def[id]")) {
			String id = def.attr("id");
			copy.select("text-style[ref=" + id + "]").attr("ref", id + "_" + (i + 1));
			def.attr("id", id + "_" + (i + 1));
		}
	}

	private static void xmemlTitle(Element copy, int i) {
		long start = frame(times.get(i)[0]);
		long end = frame(times.get(i)[1]);
		if (copy.hasAttr("id")) {
			copy.attr("id", copy.attr("id") + "-" + (i + 1));
		}
		setChild(copy, "start", start);
		setChild(copy, "end", end);
		setChild(copy, "in", 0);
		setChild(copy, "out", end - start);
		setChild(copy, "duration", end - start);
		Elements value = copy.select("parameter:has(parameterid:matchesOwn(^str$)) > value");
		if (value.isEmpty()) {
			value = copy.select("effect value");
		}
		if (!value.isEmpty()) {
			value.first().text(entry(i)[0]);
		}
	}

	private static void setChild(Element parent, String tag, long value) {
		for (Element child : parent.children()) {
			if (child.tagName().equals(tag)) {
				child.text(Long.toString(value));
				return;
			}
		}
		parent.appendElement(tag).text(Long.toString(value));
	}
}
