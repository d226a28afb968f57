/*
 * Shows a probe result for a media file as tables: one for the format section and one per stream,
 * stacked in a scroll pane. showMediaInfo fills the format table and rebuilds the stream tables
 * from scratch. While verbose is false it also prints a few values to standard output. The
 * choose-file button probes another file through the same method, and the OK button disposes the
 * dialog.
 */
package app.export;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

import icons.AppIcons;
import lang.ButtonStrings;
import strings.UiStrings2;
import util.AppUtils;

public final class MediaInfoDialog extends JDialog {

    private final JPanel contentPanel = new JPanel();
    private InfoTablePanel infoPanel;
    private JPanel streamsPanel;
    /**
     * Package-visible so the choose-file listener can hide it while its file chooser is open.
     */
    JButton chooseFileButton;

    /**
     * Only controls the console printing in showMediaInfo; the tables are filled either way.
     */
    private boolean verbose = false;

    /**
     * Create the dialog.
     */
    public MediaInfoDialog() {
        setIconImage(AppIcons.appIcon);
        setBounds(100, 100, 570, 640);
        setTitle(UiStrings2.mediaInfoTitle);
        setBackground(UiColors.panelBackground);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(20, 20));
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        contentPanel.add(scrollPane, BorderLayout.CENTER);
        
        JPanel scrollPaneBody = new JPanel();
        scrollPaneBody.setBorder(new EmptyBorder(10, 10, 10, 10));
        scrollPane.setViewportView(scrollPaneBody);
        scrollPaneBody.setLayout(new BorderLayout(0, 10));
        
        infoPanel = new InfoTablePanel();
        infoPanel.setHeader(UiStrings2.formatSectionTitle);
        scrollPaneBody.add(infoPanel, BorderLayout.NORTH);
        
        streamsPanel = new JPanel();
        scrollPaneBody.add(streamsPanel, BorderLayout.CENTER);
        // Stream tables are stacked top to bottom with 10-pixel gaps, in the order they are added.
        streamsPanel.setLayout(new VerticalLayout(10));
        
        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        JButton okButton = new JButton(ButtonStrings.ok);
        okButton.addActionListener(new MediaInfoCloseListener(this));
        buttonPane.setLayout(new BorderLayout(0, 0));
        okButton.setActionCommand("OK");
        buttonPane.add(okButton, BorderLayout.EAST);
        getRootPane().setDefaultButton(okButton);
        
        chooseFileButton = new JButton(UiStrings2.chooseFileButton);
        chooseFileButton.setFocusable(false);
        chooseFileButton.addActionListener(new ChooseFileListener(this));
        buttonPane.add(chooseFileButton, BorderLayout.WEST);
        AppUtils.prepareWindow(this);
    }

    public void showMediaInfo(File media, JsonObject info) {
        // Either argument being null leaves the dialog showing what it showed before.
        if (info == null || media == null) {
            return;
        }
        // Built without pretty printing, so nested objects are written back as compact one-line
        // JSON.
        Gson gson = new GsonBuilder().create();
        
        // The format table is cleared only when the result has a format section, so a result
        // without one keeps the previous rows.
        if (info.has("format")) {
            infoPanel.clearRows();
            JsonObject thisStream = info.get("format").getAsJsonObject();
            for (Map.Entry<String, JsonElement> kv : thisStream.entrySet()) {
                // toString keeps JSON form, so a string value shows with its quotes, e.g. "mp4",
                // and numbers and arrays appear as JSON too.
                String value = kv.getValue().toString();
                // Object values such as a tags object are parsed and written back before being
                // shown.
                if (value.startsWith("{") && value.endsWith("}")) {
                    JsonElement element = new JsonParser().parse(value);
                    infoPanel.addRow(kv.getKey(), gson.toJson(element));
                } else {
                    infoPanel.addRow(kv.getKey(), value);
                }
            }
            // Printed only while verbose is false. The value is scaled by 1000, e.g. "12.5" prints
            // 12500.0 followed by "ms". A unit after a space, as "-unit" gives ("2.000000 s"), is cut off.
            if (!verbose && thisStream.has("duration")) {
                System.out.println(UiStrings2.durationLabel + 
                        (Float.parseFloat(thisStream.get("duration").getAsString().split(" ")[0]) * 1000f) + "ms");
            }
            // The media id row is added only inside the format branch, so it is absent when the
            // result has no format section.
            if (info.has("mid")) {
                infoPanel.addRow("Media ID", info.get("mid").getAsString());
            }
        }
        // Old stream tables are removed even when the new result has no streams array.
        streamsPanel.removeAll();
        if (info.has("streams")) {
            JsonArray streams = info.get("streams").getAsJsonArray();
            for (int i = 0; i < streams.size(); i++) {
                InfoTablePanel streamTable = new InfoTablePanel();
                // The header first shows the stream's array position i. A recognized codec_type
                // replaces it with a typed header below.
                streamTable.setHeader(String.format(UiStrings2.streamTitleFormat, i));
                streamTable.setMediaFile(media);
                streamTable.clearRows();
                JsonObject thisStream = streams.get(i).getAsJsonObject();
                for (Map.Entry<String, JsonElement> kv : thisStream.entrySet()) {
                    String value = kv.getValue().toString();
                    if (value.startsWith("{") && value.endsWith("}")) {
                        JsonElement element = new JsonParser().parse(value);
                        streamTable.addRow(kv.getKey(), gson.toJson(element));
                    } else {
                        streamTable.addRow(kv.getKey(), value);
                    }
                    // Every stream with a codec_type must also have "index". A stream with no
                    // "codec_name" (a data stream such as a timecode track) is passed on as "none".
                    if (kv.getKey().equals("codec_type")) {
                        // The comparison includes the quotes because value came from toString, not
                        // getAsString.
                        if (value.equals("\"video\"")) {
                            streamTable.setHeader(String.format(UiStrings2.videoStreamFormat,
                                    thisStream.get("index").getAsString(),
                                    thisStream.get("codec_name").getAsString()));
                            if (!verbose && thisStream.has("width")) {
                                System.out.println(UiStrings2.widthLabel + thisStream.get("width").getAsInt());
                            }
                            if (!verbose && thisStream.has("height")) {
                                System.out.println(UiStrings2.heightLabel + thisStream.get("height").getAsInt());
                            }
                            // The frame rate is kept as the raw string and is only printed, never
                            // converted to a number.
                            if (thisStream.has("r_frame_rate")) {
                                String frameRate = thisStream.get("r_frame_rate").getAsString();
                                if (!verbose) {
                                    System.out.println(UiStrings2.frameRateLabel + frameRate);
                                }
                            }
                        }

                        if (value.equals("\"audio\"")) {
                            streamTable.setHeader(String.format(UiStrings2.audioStreamFormat,
                                    thisStream.get("index").getAsString(),
                                    thisStream.get("codec_name").getAsString()));
                        }

                        if (value.equals("\"subtitle\"")) {
                            streamTable.setHeader(String.format(UiStrings2.subtitleStreamFormat,
                                    thisStream.get("index").getAsString(),
                                    thisStream.get("codec_name").getAsString()));
                        }

                        // This runs for every codec_type, not only video, audio and subtitle, so
                        // every typed stream gets setStreamInfo.
                        streamTable.setStreamInfo(thisStream.get("index").getAsString(),
                        thisStream.has("codec_name") ? thisStream.get("codec_name").getAsString() : "none");

                    }
                }
                streamsPanel.add(streamTable);
            }
        }
    }

    public void setChooseFileVisible(boolean v) {
        chooseFileButton.setVisible(v);
    }

    /**
     * Passing true turns off the console printing of duration, size and frame rate in
     * showMediaInfo.
     */
    public void setVerbose(boolean v) {
        verbose = v;
    }
}
