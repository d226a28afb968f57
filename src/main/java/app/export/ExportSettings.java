/*
 * Holds one shared set of export settings: frame rate, frame size, preview text, subtitle style,
 * name prefix, output folder and title style index. It also holds the fixed resolution presets and
 * title template table. The singleton is created eagerly with the class. File names are derived on
 * demand: prefix and output folder fall back to defaults on first read, and getFullName and
 * getSubtitlePrefix build on a base name that setBaseName strips back.
 */
package app.export;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import i18n.Strings;
import lombok.Getter;
import lombok.Setter;
import subtitle.SubtitleStyle;
import util.AppUtils;
import settings.Settings;

public final class ExportSettings {
    private static final ExportSettings instance = new ExportSettings();
    @Getter @Setter private float fps = 25f;
    @Getter @Setter private int width = 1920;
    @Getter @Setter private int height = 1080;
    @Getter @Setter private String previewText = Strings.defaultPreviewText;
    @Getter @Setter private SubtitleStyle style = new SubtitleStyle("ForXmlExportStyle");
    @Getter @Setter private String prefix;
    @Getter @Setter private String outputDir;
    private String baseName;
    @Getter @Setter private boolean keepRatio = true;
    @Getter @Setter private int styleIndex = 2;
    @Getter private boolean embedMetadata = true;
    public static ExportSettings getInstance() { return instance; }
    /**
     * Index 0 is the custom entry, and every other entry is a "WxH" string. ExportOptionsDialog
     * preselects index 7.
     */
    public static final String[] resolutions = new String[]{Strings.customResolution,
            "4096x2160", "3840x2160", "2560x1440", "2048x1152", "2048x1080", "2048x1024", "1920x1080", "1280x720", "1024x576", "960x540", "720x576", "720x480", "640x480", "640x360"
    };
    /**
     * A new array is built on every call, so changes a caller makes never reach other callers.
     * ExportOptionsDialog shows column 3 of the first eight rows.
     */
    public static String[][] getTemplates(){
        return new String[][]{
            {"r10","Basic Title", ".../Titles.localized/Bumper:Opener.localized/Basic Title.localized/Basic Title.moti", Strings.templateBasicTitle, "no"},
            {"r11","Custom", ".../Titles.localized/Build In:Out.localized/Custom.localized/Custom.moti", Strings.templateCustom, "no"},
            {"r12","Middle", ".../Titles.localized/Lower Thirds.localized/Middle.localized/Middle.moti", Strings.templateMiddle, "yes"},
            {"r13","Basic Lower Third", ".../Titles.localized/Lower Thirds.localized/Basic Lower Third.localized/Basic Lower Third.moti", Strings.templateBasicLowerThird, "yes"},
            {"r14","Right", ".../Titles.localized/Lower Thirds.localized/Right.localized/Right.moti", Strings.templateRight, "no"},
            {"r15","Fade", ".../Titles.localized/Build In:Out.localized/Fade.localized/Fade.moti", Strings.templateFade, "no"},
            {"r16","Scale", ".../Titles.localized/Build In:Out.localized/Scale.localized/Scale.moti", Strings.templateScale, "no"},
            {"r17","Boogie Lights", ".../Titles.localized/Build In:Out.localized/Boogie Lights.localized/Boogie Lights.moti", Strings.templateBoogieLights, "no"}
        };
    }
    private ExportSettings()
    {
        style.parseLine("Style: ForXmlExportStyle,Hiragino Sans GB,48,&H00FFFFFF,&H000000FF,&H0F141414,&H870A0A0A,0,0,0,0,100.0,100.0,0.0,0.0,1,2.3983738,2.0325203,2,200,200,110,1", false);
        // Windows and Linux get a platform font name; any other system keeps the font from the
        // parsed style line.
        if(Settings.isWindows()) style.setFontName("微软雅黑");
        else if(Settings.isLinux()) style.setFontName("Droid Sans Fallback");
    }
    /**
     * Lombok generates no accessor when a method with that name already exists, so this lazy
     * default is the getter in use. The same holds for getOutputDir and setOutputDir.
     */
    public String getPrefix()
    {
        if(prefix == null) prefix = Strings.defaultPrefix;
        return prefix;
    }
    public String getOutputDir()
    {
        // getFullPath keeps everything up to and including the last separator. The appended
        // separator keeps "XML-Export" in the result instead of cutting it off.
        if(outputDir == null) outputDir = FilenameUtils.getFullPath(new File(AppUtils.getDefaultDirectory(),"XML-Export").getAbsolutePath() + File.separator);
        return outputDir;
    }
    public void setOutputDir(String dir)
    {
        // Only the folder part survives: "/a/b/out.xml" gives "/a/b/", and "/a/b" without a
        // trailing separator gives "/a/".
        this.outputDir = FilenameUtils.getFullPath(dir);
    }
    public String getFullName() {
        if(baseName == null) baseName = getPrefix();
        // With prefix "Demo" and fps 25f the float prints as 25.0, giving "Demo_Subtitle_25.0p".
        return baseName + "_Subtitle"+"_"+fps+"p";
    }
    public String getSubtitlePrefix()
    {
        if(baseName == null) baseName = getPrefix();
        return baseName + "_Subtitle_";
    }
    public void setBaseName(String baseName)
    {
        // Cuts at the first "_Subtitle_", so "Demo_Subtitle_25.0p" gives back "Demo", the same
        // base getFullName started from. A null argument throws NullPointerException.
        if(baseName.contains("_Subtitle_"))
        this.baseName = baseName.substring(0, baseName.indexOf("_Subtitle_"));
        else this.baseName = baseName;
    }
}
