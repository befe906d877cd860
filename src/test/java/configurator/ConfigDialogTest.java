/*
 * Drives the configuration dialog's browse button end to end: each test presses the button, finds
 * the file chooser it opens, answers it on the event thread and then checks the dialog's path
 * field and the global UIManager state. A fresh frame and dialog are built for each test method,
 * and the frame is disposed afterwards. A font is applied first so the tests can show that
 * choosing or cancelling a file leaves fonts alone.
 */
package configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigDialogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final JFrame frame = new JFrame();

	/**
	 * The dialog is owned by the frame, so disposing the frame after each test also disposes the
	 * dialog.
	 */
	private final ConfigDialog dialog = new ConfigDialog(frame);

	@After
	public void closeWindows() {
		frame.dispose();
	}

	@Test
	public void browsingFillsThePathFieldAndPassesThePathOn() throws Exception {
		File file = folder.newFile("settings.cfg");
		UiThemeConfigurator.applyFont("Serif", "15");
		JFileChooser chooser = pressBrowse();
		answer(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		assertEquals(file.getAbsolutePath(), dialog.pathField.getText());
		// The key is a private static field, so it is made accessible and read with a null
		// instance.
		Field pathKey = FileChooserListener.class.getDeclaredField("pathKey");
		pathKey.setAccessible(true);
		assertEquals(file.getAbsolutePath(), UIManager.get(pathKey.get(null)));
		// the path is passed on alone: the fonts stay as they were
		assertEquals(new Font("Serif", Font.PLAIN, 15), new JButton().getFont());
	}

	@Test
	public void cancellingLeavesTheFieldAndTheFonts() throws Exception {
		UiThemeConfigurator.applyFont("Serif", "15");
		JFileChooser chooser = pressBrowse();
		answer(chooser::cancelSelection);
		assertEquals("", dialog.pathField.getText());
		assertEquals(15, new JButton().getFont().getSize());
	}

	/** Presses the dialog's browse button and returns the chooser it opens. */
	private JFileChooser pressBrowse() throws InterruptedException {
		JButton browse = find(dialog, JButton.class);
		assertNotNull(browse);
		// The click is queued on the event thread so that this thread stays free to look for the
		// chooser while the handler waits on it.
		SwingUtilities.invokeLater(browse::doClick);
		// Polls up to 100 times with 100 ms pauses, about ten seconds, before failing.
		for (int tries = 0; tries < 100; tries++) {
			for (Window window : Window.getWindows()) {
				// Only showing windows are searched, so hidden windows left from earlier tests are
				// passed over.
				JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
				if (chooser != null)
					return chooser;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser opened");
	}

	/** Answers the open chooser, then waits until the button's listener has finished. */
	private static void answer(Runnable answer) throws Exception {
		SwingUtilities.invokeAndWait(answer);
		// The empty task returns only once the event queue has worked through what was queued
		// ahead of it.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * Depth-first search returning the first component of the type in child order, or null when
	 * none is found.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			T found = child instanceof Container ? find((Container) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
