/*
 * Builds an owned preferences dialog of checkboxes laid out in a four-column grid. The constructor
 * creates each box through createBox, which reads the box's starting state from Settings.prefs and
 * adds it to the grid. It then attaches that box's own item listener, built with this dialog. pack
 * and prepareWindow run only after every box is in place.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;
import settings.Settings;
import util.AppUtils;

/**
 * The preference toggles: one box per lettered setting and the pin toggle, each shown from and
 * stored to its {@code ui.toggle.*} preference. The code names no meaning for the letters, so the
 * boxes are captioned with them.
 */
public final class SettingsView extends JDialog {

	/**
	 * The boxes are package-private fields; each listener is built with the whole dialog rather
	 * than with its own box.
	 */
	JCheckBox toggleB;
	JCheckBox toggleC;
	JCheckBox toggleD;
	JCheckBox toggleE;
	JCheckBox toggleF;
	JCheckBox toggleG;
	JCheckBox toggleH;
	JCheckBox toggleJ;
	JCheckBox toggleK;
	JCheckBox toggleL;
	JCheckBox toggleM;
	JCheckBox toggleN;
	JCheckBox toggleO;
	JCheckBox toggleP;
	JCheckBox toggleQ;
	JCheckBox toggleR;
	JCheckBox pinToggle;

	/**
	 * Creates the non-modal dialog.
	 */
	public SettingsView() {
		// JDialog's frame-and-title constructor makes this dialog non-modal and owned by
		// DaltaNix.mainFrame.
		super(DaltaNix.mainFrame, ButtonStrings.preferencesTitle);
		// Zero rows means rows are added as needed: the 17 boxes fill four rows of four, and the
		// pin box sits alone in a fifth row. The gaps are 8 pixels across and 4 down.
		JPanel boxes = new JPanel(new GridLayout(0, 4, 8, 4));
		boxes.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// The call order is the grid order, left to right and then top to bottom, because
		// createBox appends each box to the panel; the letter keys run from B to R without I.
		this.toggleB = createBox(boxes, ButtonStrings.toggleBText, "B");
		// The listener is added after the box is built with its stored state, so loading the
		// preference does not fire it.
		this.toggleB.addItemListener(new SettingToggleBListener(this));
		this.toggleC = createBox(boxes, ButtonStrings.toggleCText, "C");
		this.toggleC.addItemListener(new SettingToggleCListener(this));
		this.toggleD = createBox(boxes, ButtonStrings.toggleDText, "D");
		this.toggleD.addItemListener(new SettingToggleDListener(this));
		this.toggleE = createBox(boxes, ButtonStrings.toggleEText, "E");
		this.toggleE.addItemListener(new SettingToggleEListener(this));
		this.toggleF = createBox(boxes, ButtonStrings.toggleFText, "F");
		this.toggleF.addItemListener(new SettingToggleFListener(this));
		this.toggleG = createBox(boxes, ButtonStrings.toggleGText, "G");
		this.toggleG.addItemListener(new SettingToggleGListener(this));
		this.toggleH = createBox(boxes, ButtonStrings.toggleHText, "H");
		this.toggleH.addItemListener(new SettingToggleHListener(this));
		this.toggleJ = createBox(boxes, ButtonStrings.toggleJText, "J");
		this.toggleJ.addItemListener(new SettingToggleJListener(this));
		this.toggleK = createBox(boxes, ButtonStrings.toggleKText, "K");
		this.toggleK.addItemListener(new SettingToggleKListener(this));
		this.toggleL = createBox(boxes, ButtonStrings.toggleLText, "L");
		this.toggleL.addItemListener(new SettingToggleLListener(this));
		this.toggleM = createBox(boxes, ButtonStrings.toggleMText, "M");
		this.toggleM.addItemListener(new SettingToggleMListener(this));
		this.toggleN = createBox(boxes, ButtonStrings.toggleNText, "N");
		this.toggleN.addItemListener(new SettingToggleNListener(this));
		this.toggleO = createBox(boxes, ButtonStrings.toggleOText, "O");
		this.toggleO.addItemListener(new SettingToggleOListener(this));
		this.toggleP = createBox(boxes, ButtonStrings.togglePText, "P");
		this.toggleP.addItemListener(new SettingTogglePListener(this));
		this.toggleQ = createBox(boxes, ButtonStrings.toggleQText, "Q");
		this.toggleQ.addItemListener(new SettingToggleQListener(this));
		this.toggleR = createBox(boxes, ButtonStrings.toggleRText, "R");
		this.toggleR.addItemListener(new SettingToggleRListener(this));
		// With the key pin, this box reads ui.toggle.pin.
		this.pinToggle = createBox(boxes, ButtonStrings.pinToggleText, "pin");
		this.pinToggle.addItemListener(new PinToggleListener(this));
		getContentPane().add(boxes, BorderLayout.CENTER);
		// pack sizes the window to the grid's preferred size, so it must come after every box has
		// been added.
		pack();
		AppUtils.prepareWindow(this);
	}

	/** A box showing the preference ui.toggle.key, handing focus back on Escape or Enter. */
	private JCheckBox createBox(final JPanel boxes, final String text, final String key) {
		// The key is appended as given, so B reads ui.toggle.B. A missing preference reads as
		// false, which leaves the box unchecked.
		JCheckBox box = new JCheckBox(text, Settings.prefs.getBoolean("ui.toggle." + key, false));
		box.addKeyListener(new FocusOnEscapeKeyListener(this));
		boxes.add(box);
		// The box is returned so the constructor can keep it in its field and attach its listener.
		return box;
	}
}
