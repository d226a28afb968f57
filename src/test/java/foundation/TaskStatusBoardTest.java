package foundation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.export.FloatingNoticeDialog;
import support.Ui;
import ui.TaskStatusBoard;

/** The floating notices of the background jobs, driven from a job thread as the jobs do. */
class TaskStatusBoardTest {

	private static FloatingNoticeDialog notice(String title) throws InterruptedException {
		return (FloatingNoticeDialog) Ui.await(w -> w instanceof FloatingNoticeDialog && label(w, title) != null, 10000);
	}

	private static JLabel label(Window w, String text) {
		return Ui.find(w, JLabel.class, l -> text.equals(l.getText()));
	}


	@Test
	void noticesStackShowProgressAndRestackWhenOneGoes() throws Exception {
		String a = TaskStatusBoard.createTask("A", true, null);
		String b = TaskStatusBoard.createTask("B", false, null);
		String c = TaskStatusBoard.createTask("C", true, null);
		FloatingNoticeDialog da = notice("A"), db = notice("B"), dc = notice("C");
		// stacked upward from the bottom right, the oldest lowest
		int y0 = da.getY(), y1 = db.getY();
		assertEquals(77, y0 - y1);
		assertEquals(77, y1 - dc.getY());
		assertEquals(da.getX(), dc.getX());
		JLabel close = label(da, "\uf057");
		assertFalse(close.isVisible(), "no cancel listener, no close glyph");

		TaskStatusBoard.setText(b, "B2");
		Ui.until(() -> label(db, "B2") != null, 10000, "new text");

		// a finished job shows 100 % and its close glyph removes it; the others move down
		TaskStatusBoard.finish(a, "A done");
		Ui.until(() -> close.isVisible() && label(da, "A done") != null, 10000, "finished notice");
		SwingUtilities.invokeAndWait(() -> close.dispatchEvent(new MouseEvent(close, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		Ui.until(() -> !da.isDisplayable() && db.getY() == y0 && dc.getY() == y1, 10000, "closed and restacked");

		TaskStatusBoard.remove(null);
		TaskStatusBoard.remove(b);
		Ui.until(() -> !db.isDisplayable() && dc.getY() == y0, 10000, "removed and restacked");
		assertTrue(dc.isShowing());
		TaskStatusBoard.remove(c);
		Ui.until(() -> !dc.isShowing(), 10000, "last removed");
	}
}
