/*
 * Wraps a title XML text, taking as its title the text of the first TRString element whose text is
 * not blank. The title is null when there is no such element. read decodes a file as UTF-16LE,
 * isTitleXml checks the expected overall shape, and withTitleText returns a modified copy while
 * leaving xmlContent unchanged.
 */
package app.export;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import ffmpeg.FfmpegPaths;

public final class TitleStringXml {
    private String xmlContent, title;
    public TitleStringXml(String xml){
        xmlContent = xml;
        Document xmlDoc = Jsoup.parse(xmlContent, "", Parser.xmlParser());
        Elements elements = xmlDoc.getElementsByTag("TRString");
        for(Element e: elements){
            if(!StringUtil.isBlank(e.text())){
                title = e.text();
                break;
            }
        }
    }
    /**
     * True only when the content declares UTF-16, holds a non-empty TRString element and ends
     * exactly with </Adobe_Root>; a trailing newline makes it false.
     */
    public boolean isTitleXml(){
        // matches must cover the whole content; (?s) lets '.' cross line breaks.
        return xmlContent.matches("(?s).*xml version=\"1.0\" encoding=\"UTF-16\".+<TRString.*>.+</TRString>.+</Adobe_Root>");
    }
    @Override
    public String toString() {
        return title;
    }
    public static TitleStringXml read(File file){
        try
        {
            String txt = FileUtils.readFileToString(file, "UTF-16LE");
            return new TitleStringXml(txt);
        } catch (IOException e)
        {
            // Any read failure yields null, so callers must check before use.
            return null;
        }
    }
    public String withTitleText(final String text){
        // When verify(false) returns false, the process exits with status 2.
        if (!FfmpegPaths.verify(false)) { System.exit(2); }
        // Swaps the first TRString element, dropping its attributes, for the escaped text;
        // quoteReplacement keeps $ and backslash literal. The first RunCount then becomes
        // text.length()+1, counted before escaping: "Hi" gives RunCount="3".
        return xmlContent.replaceFirst(
                "(?s)<TRString.*?>.+?</TRString>",
                Matcher.quoteReplacement("<TRString>"+StringEscapeUtils.escapeXml10(text)+"</TRString>")
                ).replaceFirst("RunCount=\"\\d+\"", "RunCount=\""+ (text.length() +1) + "\"");
    }
}
