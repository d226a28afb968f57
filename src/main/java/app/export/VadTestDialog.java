/*
 * Tests voice activity detection spans for the current media. When opened it shows the media id.
 * One button posts a VAD job, another loads the result text into the text area, and OK parses that
 * text into time spans. The media id passes between the listeners as the status label's name, not
 * its text. Both HTTP calls are synchronous and run on the thread that handles the button event.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import util.AppUtils;

public final class VadTestDialog extends JDialog {

    private final JPanel contentPanel = new JPanel();
    /**
     * Holds whitespace-separated start/end pairs, typed by hand or filled by loadVadResult.
     */
    JTextArea nodeInput;
    /**
     * Its name holds the media id; its text is only for display.
     */
    JLabel statusLabel;

    /**
     * Create the dialog.
     */
    public VadTestDialog() {
        setTitle("VAD Nodes Test");
        setBounds(100, 100, 553, 334);
        setAlwaysOnTop(true);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(0, 0));
        
        JScrollPane scrollPane = new JScrollPane();
        contentPanel.add(scrollPane, BorderLayout.CENTER);
        
        nodeInput = new JTextArea();
        nodeInput.setLineWrap(true);
        scrollPane.setViewportView(nodeInput);
        
        statusLabel = new JLabel("ready");
        contentPanel.add(statusLabel, BorderLayout.SOUTH);
        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
        JButton okButton = new JButton("OK");
        // OK is created first but added after the two VAD buttons, so it ends up rightmost in the
        // right-aligned row.
        okButton.addActionListener(new ParseVadListener(this));
        
        JButton startVad = new JButton("发起Vad任务");
        startVad.addActionListener(new SubmitVadListener(this));
        buttonPane.add(startVad);
        
        JButton queryVad = new JButton("查询Vad结果");
        queryVad.addActionListener(new QueryVadListener(this));
        buttonPane.add(queryVad);
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        getRootPane().setDefaultButton(okButton);
        // The media id is read from the current media when the window opens, not when the dialog
        // is constructed.
        this.addWindowListener(new WindowOpenListener(this));
        AppUtils.prepareWindow(this);
    }
    
    /**
     * Returns true only when the response has header vad-status equal to 1 and header data equal
     * to vad. Only then is the body read as UTF-8 and used to replace the text area content. Any
     * exception, including a network failure, gives false.
     */
    public boolean loadVadResult(String mediaId) {
        try {
            HttpResponse response = Request.Get("http://align-api.example/alignment/vad?mid=" + mediaId)
                    .userAgent("Caption Editor Pro Pro 2.4")
                    .execute().returnResponse();
            if (response.containsHeader("vad-status") 
                    && "1".equals(response.getFirstHeader("vad-status").getValue())
                    && response.containsHeader("data")
                    && "vad".equals(response.getFirstHeader("data").getValue())) {
                String lines = EntityUtils.toString(response.getEntity(), "UTF-8");
                nodeInput.setText(lines);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Posts the media id as form field mid, with a fixed user agent and uid header. A start header
     * of 1 also prints a success line. The body is printed to standard error whatever that header
     * says. Any exception is printed instead.
     */
    public static void submitVad(String mediaId) {
        try {
            HttpResponse response = Request.Post("http://align-api.example/alignment/vad")
                    .userAgent("Caption Editor Pro Pro 2.4")
                    .addHeader("uid", "demo-user")
                    .bodyForm(new NameValuePair[] {new BasicNameValuePair("mid", mediaId)})
                    .execute().returnResponse();
            if (response.containsHeader("start") 
                    && "1".equals(response.getFirstHeader("start").getValue())) {
                System.err.println("vad发起成功");
            }
            String result = EntityUtils.toString(response.getEntity(), "UTF-8");
            System.err.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
