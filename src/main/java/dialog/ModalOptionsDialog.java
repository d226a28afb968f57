package dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;
import util.AppUtils;

/**
 * The modal frame of the export option dialogs: a form above OK and Cancel. OK stores the choices,
 * gives result 0 and closes; Cancel or closing gives 2. The window is held, not inherited, since
 * some dialogs have a String getSize() that would clash with Component.
 */
public abstract class ModalOptionsDialog {

	private final JDialog dialog;
	private int result;

	protected ModalOptionsDialog(String title) {
		this.dialog = new JDialog(DaltaNix.mainFrame, title, true);
		this.result = JOptionPane.CANCEL_OPTION;
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	/** Puts the form above the buttons and places the window; OK runs storeChoices first. */
	protected final void layOut(JComponent form) {
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		dialog.getContentPane().add(form, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		OptionsButtonListener listener = new OptionsButtonListener(this);
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setActionCommand("ok");
		okButton.addActionListener(listener);
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(listener);
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		dialog.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);

		dialog.pack();
		AppUtils.prepareWindow(dialog);
	}

	/** Reads the choices from the form; called on OK before the window closes. */
	protected abstract void storeChoices();

	/** OK stores the choices and gives result 0; both buttons close the window. */
	final void close(boolean ok) {
		if (ok) {
			storeChoices();
			result = JOptionPane.OK_OPTION;
		}
		dialog.dispose();
	}

	/** Shows the modal dialog; returns when it is closed. */
	public void setVisible(boolean visible) {
		dialog.setVisible(visible);
	}

	public int getResult() {
		return result;
	}

	/** Splits ffmpeg arguments on whitespace; a quoted part stays one argument, without its quotes. */
	protected static List<String> splitArgs(String text) {
		List<String> args = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean inToken = false;
		char quote = 0;
		for (char c : text.toCharArray()) {
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				} else {
					current.append(c);
				}
			} else if (c == '"' || c == '\'') {
				quote = c;
				inToken = true;
			} else if (Character.isWhitespace(c)) {
				if (inToken) {
					args.add(current.toString());
					current.setLength(0);
					inToken = false;
				}
			} else {
				current.append(c);
				inToken = true;
			}
		}
		if (inToken) {
			args.add(current.toString());
		}
		return args;
	}

}
