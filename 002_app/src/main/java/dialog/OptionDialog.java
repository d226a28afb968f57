package dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;
import util.AppUtils;

/**
 * Confirms the MKV export: the streams of the media are copied unchanged and the subtitles are
 * added as a soft ASS track. OK gives result 0, Cancel or closing gives 2.
 */
public final class OptionDialog extends JDialog {

	private int result;

	public OptionDialog() {
		super(DaltaNix.mainFrame, "MKV export", true);
		this.result = JOptionPane.CANCEL_OPTION;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JLabel message = new JLabel("<html>The video and audio streams are copied without re-encoding.<br>"
				+ "The subtitles are added as a separate ASS subtitle track (not burned in).</html>");
		message.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(message, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.setName("ok");
		okButton.addActionListener(e -> {
			result = JOptionPane.OK_OPTION;
			dispose();
		});
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.setName("cancel");
		cancelButton.addActionListener(e -> dispose());
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		pack();
		AppUtils.prepareWindow(this);
	}

	public int getResult() {
		return result;
	}

}
