package ui;

import javax.swing.JTextArea;

/**
 * Holds the script editor that StartupTask creates, and its text area.
 */
public final class EditorRegistry {

	private static final EditorRegistry instance = new EditorRegistry();

	public EditorPanel editor;
	public JTextArea document;

	private EditorRegistry() {
	}

	public static EditorRegistry getInstance() {
		return instance;
	}
}
