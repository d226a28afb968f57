package ui;

import java.awt.event.MouseListener;

import app.export.FloatingNoticeDialog;

/**
 * One change of a job's floating notice, run on the event thread and switched on what it changes;
 * a notice that is gone (or never was) is left alone.
 */
final class NoticeTask implements Runnable {
	/** The notice's id. */
	final String id;
	private String what;
	private String text;
	/** A number, or 1/0 for yes/no. */
	private int number;
	private MouseListener listener;

	NoticeTask(final String id, final String what, final String text, final int number, final MouseListener listener) {
		this.id = id;
		this.what = what;
		this.text = text;
		this.number = number;
		this.listener = listener;
	}

	@Override
	public void run() {
		FloatingNoticeDialog d = TaskStatusBoard.notices.get(this.id);
		if ("create".equals(this.what)) {
			d = new FloatingNoticeDialog();
			d.setTitle(this.text);
			d.setProgress(this.number);
			d.setCloseAction(this.listener);
			TaskStatusBoard.notices.put(this.id, d);
			TaskStatusBoard.restack();
			d.setVisible(true);
			return;
		}
		if (d == null) {
			return;
		}
		switch (this.what) {
		case "text":
			d.setTitle(this.text);
			break;
		case "progress":
			d.setProgress(this.number);
			break;
		case "state":
			d.setState(this.number);
			break;
		case "close":
			d.setCloseAction(this.listener);
			break;
		case "running":
			d.setRunning(this.number == 1);
			break;
		case "failed":
			d.setFailed(this.number == 1);
			break;
		case "action":
			d.setStatusAction(this.listener, this.text);
			break;
		default:
			TaskStatusBoard.notices.remove(this.id);
			d.setVisible(false);
			d.dispose();
			TaskStatusBoard.restack();
			break;
		}
	}
}
