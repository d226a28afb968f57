package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import timeline.PlaybackClock;

/**
 * Reads whitespace-separated start/end pairs from the dialog and adds each pair as a time span.
 */
final class ParseVadListener implements ActionListener {
	
    private VadTestDialog owner;
    
    ParseVadListener(VadTestDialog dialog) {
        owner = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean parseSuccess = false;
        do {
            // Empty text counts as failure: the dialog stays open and the status label shows the
            // failure message.
            if (owner.nodeInput.getText().isEmpty()) {
                break;
            }
            // Tokens are read in pairs, start then end, split at any run of whitespace, e.g.
            // "0 1200\r\n1500\t3000" gives spans 0–1200 and 1500–3000. A trailing odd token is
            // dropped. A token that does not parse throws out of the handler before parseSuccess
            // is set.
            String[] v = owner.nodeInput.getText().trim().split("\\s+");
            System.out.println("node=" + v.length);
            long start = -1;
            long end = -1;
            for (final String number : v) {
                if (start == -1) {
                    start = Long.parseLong(number);
                } else if (end == -1) {
                    end = Long.parseLong(number);
                    final TimeSpan ts = new TimeSpan(number);
                    ts.start = start;
                    ts.end = end;
                    PlaybackClock.getInstance().addTimeSpan(ts, 0, true);
                    start = -1;
                    end = -1;
                }
            }
            parseSuccess = true;
        } while (false);
        if (parseSuccess) {
            owner.dispose();
        } else {
            owner.statusLabel.setText("解析失败");
        }
    }
}
