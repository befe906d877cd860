package configurator;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The README's example: plays the part of a calling program.
 * Arguments: a look-and-feel name, then a font family and size for a custom font.
 */
public class Example {
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: Example LOOK_AND_FEEL [FONT_FAMILY FONT_SIZE]");
			return;
		}
		System.out.println("Look-and-feels: " + Arrays.toString(UiThemeConfigurator.getLookAndFeelNames()));
		System.out.println("Font families: " + UiThemeConfigurator.getFontFamilyNames().length);
		System.out.println("UI keys: " + Arrays.toString(UiThemeConfigurator.getUiKeys()));
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("configurator example");
			JTree tree = new JTree();
			frame.add(new JScrollPane(tree));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(400, 300);
			frame.setVisible(true);

			boolean customFont = args.length >= 3;
			boolean changed = UiThemeConfigurator.applyTheme(args[0], customFont,
					customFont ? args[1] : null, customFont ? args[2] : null);
			System.out.println("applyTheme: " + changed);

			// a new renderer coloured from the look-and-feel now in place
			DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
			UiThemeConfigurator.applyTreeColors(renderer);
			tree.setCellRenderer(renderer);
			tree.setSelectionRow(1);

			ConfigDialog dialog = new ConfigDialog(frame);
			dialog.setLocation(frame.getX() + 40, frame.getY() + 200);
			dialog.setVisible(true);
		});
	}
}
