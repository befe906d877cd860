package configurator;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The configuration dialog opened over another program's window: a path field
 * and a browse button that fills it through a FileChooserListener.
 */
public class ConfigDialog extends JDialog {
	/** The window the dialog is opened for; the file chooser is shown over it. */
	final Window parentWindow;

	final JTextField pathField = new JTextField(30);

	/**
	 * Lays out the path field and its browse button.
	 * 
	 * @param parentWindow the window the dialog is opened for
	 */
	public ConfigDialog(Window parentWindow) {
		super(parentWindow);
		this.parentWindow = parentWindow;
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new FileChooserListener(this));
		getContentPane().add(pathField, BorderLayout.CENTER);
		getContentPane().add(browseButton, BorderLayout.EAST);
		pack();
	}
}
