/*
 * Builds a small window at the screen's top-left corner whose label exports the given files as a
 * Java file list. A Robot then presses inside the label, moves in twenty steps to the target's
 * centre, nudges the mouse and releases it, so the target's own drop handling receives the files.
 * The window is built and disposed through invokeAndWait, which cannot be called from the event
 * thread, so callers must run on another thread.
 */
package start;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/** Drags files with the mouse from a small window onto a component, as from a file manager. */
final class Drag {

	private Drag() {
	}

	static void files(Component target, File... files) throws Exception {
		// A one-element array lets the lambda, which runs on the event thread, hand the window
		// back to this thread.
		JWindow[] window = new JWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			JLabel source = new JLabel("files");
			source.setTransferHandler(new TransferHandler() {
				@Override
				public int getSourceActions(JComponent c) {
					return COPY;
				}

				@Override
				protected Transferable createTransferable(JComponent c) {
					return new Transferable() {
						@Override
						public DataFlavor[] getTransferDataFlavors() {
							return new DataFlavor[] { DataFlavor.javaFileListFlavor };
						}

						@Override
						public boolean isDataFlavorSupported(DataFlavor flavor) {
							return DataFlavor.javaFileListFlavor.equals(flavor);
						}

						@Override
						public Object getTransferData(DataFlavor flavor) {
							// Each request builds a fresh list from the varargs array; List.of
							// rejects null elements, so every file passed in must be non-null.
							return List.of(files);
						}
					};
				}
			});
			source.addMouseMotionListener(new MouseMotionAdapter() {
				@Override
				public void mouseDragged(MouseEvent e) {
					// The drag gesture starts with the first robot move made while the button is
					// held over the label.
					source.getTransferHandler().exportAsDrag(source, e, TransferHandler.COPY);
				}
			});
			window[0] = new JWindow();
			window[0].add(source);
			// The 100x60 bounds put the label's centre at (50, 30) from the window origin, which
			// is where the robot presses below.
			window[0].setBounds(0, 0, 100, 60);
			window[0].setVisible(true);
		});
		try {
			Robot robot = new Robot();
			// Short pauses, not waitForIdle: the timeline's repaint timer keeps the event queue busy.
			robot.setAutoDelay(20);
			robot.delay(300);
			Point from = window[0].getLocationOnScreen();
			Point to = target.getLocationOnScreen();
			to.translate(target.getWidth() / 2, target.getHeight() / 2);
			robot.mouseMove(from.x + 50, from.y + 30);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			for (int i = 1; i <= 20; i++) {
				// Step i places the mouse i/20 of the way from the press point to the target
				// centre. For example, with from at (0, 0) and to at (500, 330), step 10 gives x =
				// 50 + 450 * 10 / 20 = 275 and y = 30 + 300 * 10 / 20 = 180. Step 20 lands exactly
				// on the centre.
				robot.mouseMove(from.x + 50 + (to.x - from.x - 50) * i / 20, from.y + 30 + (to.y - from.y - 30) * i / 20);
			}
			robot.delay(300);
			// After the pause, a last small move gives the target a motion event while the mouse
			// is over it, before the button is released.
			robot.mouseMove(to.x + 2, to.y + 2);
			robot.delay(300);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.delay(300);
		} finally {
			// The window is disposed even when the Robot or the screen lookups throw.
			SwingUtilities.invokeAndWait(window[0]::dispose);
		}
	}
}
