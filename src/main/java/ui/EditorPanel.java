package ui;


import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The script editor, one subtitle text per line. Edits mark the session dirty; clear and load do
 * not.
 */
public final class EditorPanel extends JPanel {

	private final JTextArea textArea = new JTextArea();
	boolean quiet;

	public EditorPanel() {
		super(new BorderLayout());
		add(new JScrollPane(this.textArea), BorderLayout.CENTER);
		this.textArea.getDocument().addUndoableEditListener(new EditorEditListener(this));
	}

	public final JTextArea getTextArea() {
		return this.textArea;
	}

	public final void clear() {
		load("");
	}

	/** Replaces the whole text. */
	public final void load(final String text) {
		this.quiet = true;
		try {
			this.textArea.setText(text);
		} finally {
			this.quiet = false;
		}
	}

	/** Inserts the text as whole lines at the caret (the end, unless the user moved it). */
	public final void insertText(final String text) {
		if (text.isEmpty()) {
			return;
		}
		String t = text.endsWith("\n") ? text : text + "\n";
		int pos = this.textArea.getCaretPosition();
		if ((pos > 0) && (this.textArea.getText().charAt(pos - 1) != '\n')) {
			t = "\n" + t;
		}
		this.textArea.insert(t, pos);
	}
}
