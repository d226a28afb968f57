package ui;

import app.export.FileContents;
import lang.ButtonStrings;
import util.AppUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.daltanix.main.DaltaNix;

/**
 * A modal text editor. getText() gives the text confirmed with OK, or "" when cancelled.
 */
public final class TextEditDialog extends JDialog {

	private JTextArea textArea;
	private JButton okButton;
	/** Written back on OK, when the dialog edits a text area. */
	private JTextArea target;
	private String result = "";

	/**
	 * Edits the text of a file.
	 *
	 * @param file
	 *            the file to load, may be null
	 * @param ext
	 *            the kind of file (".txt"); every kind is read as text (FileContents.readText)
	 * @param defaultText
	 *            the text shown when there is no file
	 */
	public TextEditDialog(final File file, final String ext, final String defaultText) {
		this(DaltaNix.mainFrame);
		String text = defaultText;
		if ((file != null) && file.isFile()) {
			text = FileContents.readText(file);
		}
		this.textArea.setText(text);
		this.textArea.setCaretPosition(0);
	}

	/**
	 * Edits the text of a text area, which gets the text back on OK.
	 *
	 * @param target
	 *            the text area
	 */
	public TextEditDialog(final JTextArea target) {
		this(SwingUtilities.getWindowAncestor(target));
		this.target = target;
		this.textArea.setText(target.getText());
		this.textArea.setCaretPosition(0);
	}

	private TextEditDialog(final Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setTitle(ButtonStrings.editorTitle);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.textArea = new JTextArea();
		getContentPane().add(new JScrollPane(this.textArea), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		TextEditListener listener = new TextEditListener(this);
		JButton cancelButton = new JButton(ButtonStrings.cancelText);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(listener);
		buttonPanel.add(cancelButton);
		this.okButton = new JButton(ButtonStrings.okText);
		this.okButton.setActionCommand("ok");
		this.okButton.addActionListener(listener);
		buttonPanel.add(this.okButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setSize(800, 600);
		AppUtils.prepareWindow(this);
	}

	/**
	 * Sets the text of the OK button.
	 *
	 * @param text
	 *            the text
	 */
	public void setOkText(final String text) {
		this.okButton.setText(text);
	}

	/**
	 * Makes the text read-only or editable.
	 *
	 * @param editable
	 *            false to only show the text
	 */
	public void setEditable(final boolean editable) {
		this.textArea.setEditable(editable);
	}

	/**
	 * Gets the confirmed text.
	 *
	 * @return the text confirmed with OK, "" otherwise
	 */
	public String getText() {
		return this.result;
	}

	void confirm() {
		this.result = this.textArea.getText();
		if (this.target != null) {
			this.target.setText(this.result);
		}
		dispose();
	}
}
