/*
 * Cancels an AudioExtractor on any click: it flags the extractor, kills its ffmpeg process and
 * deletes the partial output file.
 */
package app.media;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.commons.io.FileUtils;

final class ExtractCancelListener extends MouseAdapter {
    private AudioExtractor owner;
    ExtractCancelListener(AudioExtractor owner) {
        this.owner = owner;
    }
    public final void mouseClicked(MouseEvent me) {
        this.owner.cancelled = true;
        this.owner.process.destroy();
        FileUtils.deleteQuietly(this.owner.outputFile);
    }
}
