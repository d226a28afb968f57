/*
 * Cancels a WaveformLoader on any click: it logs the cancel, sets the flag that stops the read
 * loop, and kills ffmpeg.
 */
package app.media;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import text.UiStrings;
import log.LogBuffer;

final class WaveformCancelListener extends MouseAdapter {
    private WaveformLoader owner;
    WaveformCancelListener(WaveformLoader owner) {
        this.owner = owner;
    }
    public final void mouseClicked(MouseEvent me) {
        LogBuffer.appendLine(UiStrings.waveformCancelled);
        this.owner.cancelled = true;
        this.owner.process.destroy();
    }
}
