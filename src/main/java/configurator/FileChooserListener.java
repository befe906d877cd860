package configurator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * Opens a FileChooser for a ConfigDialog.
 */
final class FileChooserListener implements ActionListener {
	static {
		// Decodes pathKey, masking each character with a repeating five-value key
		char[] code = "R3N\u001c*U.J".toCharArray();
		int l = 0;
		do {
			int f;
			switch (l % 5) {
				case 0:
					f = 52;
					break;
				case 1:
					f = 90;
					break;
				case 2:
					f = 34;
					break;
				case 3:
					f = 121;
					break;
				default:
					f = 122;
					break;
			}

			code[l] = (char) (code[l] ^ f);
			l = l + 1;
		} while (l < code.length);
		pathKey = (new String(code)).intern();
	}

	private final ConfigDialog dialog;

	private static String pathKey;

	/** Constructs the listener object.  
	 * @param dialog the ConfigDialog whose path field is filled */
	FileChooserListener(ConfigDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Opens a FileChooser, copies the selected file's path to
	 * the pathField of ConfigDialog and passes it on to the UIManager under pathKey.
	 */
	public void actionPerformed(ActionEvent event) {
		JFileChooser chooser = new JFileChooser();
		int returnVal = chooser.showOpenDialog(this.dialog.parentWindow);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			this.dialog.pathField.setText(chooser.getSelectedFile().getAbsolutePath());
			UIManager.put(pathKey, this.dialog.pathField.getText());
		}
	}

}
