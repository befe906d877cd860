/*
 * Exercises the static theme helpers against the JDK's own Metal and Nimbus look-and-feels:
 * listing and finding them, switching between them, applying a font, restyling open windows,
 * colouring a tree renderer and listing font families and UI keys. All tests share the global
 * UIManager state, so most start by applying Metal rather than relying on test order. Expected
 * values such as sizes, row heights and key counts are fixed by these assertions.
 */
package configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.synth.SynthButtonUI;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.junit.Test;

public class UiThemeConfiguratorTest {

	@Test
	public void listsLookAndFeelsAndFindsThemByName() {
		List<String> names = Arrays.asList(UiThemeConfigurator.getLookAndFeelNames());
		assertTrue(names.contains("Metal") && names.contains("Nimbus"));
		// Every listed name must round-trip through the lookup, while an unknown name yields null.
		for (String name : names)
			assertEquals(name, UiThemeConfigurator.findLookAndFeel(name).getName());
		assertNull(UiThemeConfigurator.findLookAndFeel("No such look"));
	}

	@Test
	public void switchesLookAndFeelOnlyWhenTheNameChanges() {
		// Metal is applied first so that the switch to Nimbus is a real change and must report
		// true; repeating Nimbus must report false.
		UiThemeConfigurator.applyLookAndFeel("Metal");
		assertTrue(UiThemeConfigurator.applyLookAndFeel("Nimbus"));
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		assertFalse(UiThemeConfigurator.applyLookAndFeel("Nimbus"));
		assertTrue(UiThemeConfigurator.applyLookAndFeel("No such look"));
		// After the unknown name the test expects the look-and-feel to still be Nimbus.
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
	}

	@Test
	public void appliesFontToComponentsAndTreeRowHeight() {
		UiThemeConfigurator.applyLookAndFeel("Metal");
		UiThemeConfigurator.applyFont("Serif", "15");
		for (Font font : new Font[] { new JButton().getFont(), new JLabel().getFont() }) {
			assertEquals("Serif", font.getFamily());
			assertEquals(15, font.getSize());
		}
		// Size 15 is expected to give rows 23 high; the unparsable size "abc" is expected to fall
		// back to size 12 with rows 20 high.
		assertEquals(23, new JTree().getRowHeight());

		UiThemeConfigurator.applyFont("Serif", "abc");
		assertEquals(12, new JLabel().getFont().getSize());
		assertEquals(20, new JTree().getRowHeight());
	}

	@Test
	public void themeWithoutCustomFontRestoresTheLookAndFeelsOwnFonts() {
		UiThemeConfigurator.applyLookAndFeel("Nimbus");
		UiThemeConfigurator.applyLookAndFeel("Metal");
		// drop what other tests put over the look-and-feel's own values
		for (Object key : new ArrayList<Object>(UIManager.getLookAndFeelDefaults().keySet()))
			UIManager.put(key, null);
		// Taken after the overrides are cleared, so this is Metal's own button font.
		Font own = new JButton().getFont();

		UiThemeConfigurator.applyTheme("Metal", true, "Serif", "15");
		assertEquals(new Font("Serif", Font.PLAIN, 15), new JButton().getFont());
		// With the custom-font flag false the family and size are expected to be ignored and the
		// captured font to return.
		UiThemeConfigurator.applyTheme("Metal", false, "Serif", "15");
		assertEquals(own, new JButton().getFont());
	}

	@Test
	public void themeUpdatesOpenWindowsAndTheWindowsTheyOwn() {
		UiThemeConfigurator.applyLookAndFeel("Metal");
		JFrame frame = new JFrame();
		// The owned dialog is never shown, so its button being restyled shows that the update
		// reaches windows owned by open frames.
		JDialog owned = new JDialog(frame);
		JButton inFrame = new JButton("frame");
		JButton inDialog = new JButton("dialog");
		frame.add(inFrame);
		owned.add(inDialog);
		frame.pack();
		owned.pack();
		try {
			assertTrue(UiThemeConfigurator.applyTheme("Nimbus", true, "Serif", "15"));
			assertTrue(inFrame.getUI() instanceof SynthButtonUI);
			assertTrue(inDialog.getUI() instanceof SynthButtonUI);
			// Font family and size may be null when no custom font is asked for.
			UiThemeConfigurator.applyTheme("Metal", false, null, null);
			assertTrue(inFrame.getUI() instanceof MetalButtonUI);
		} finally {
			// Disposing the frame disposes the owned dialog as well.
			frame.dispose();
		}
	}

	@Test
	public void treeRendererTakesTheCurrentLookAndFeelsColors() {
		UiThemeConfigurator.applyLookAndFeel("Metal");
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		UiThemeConfigurator.applyLookAndFeel("Nimbus");
		DefaultTreeCellRenderer own = new DefaultTreeCellRenderer();
		// This proves the two look-and-feels differ in this colour, so the equality checks below
		// show that the colours were really copied.
		assertNotEquals(own.getBackgroundSelectionColor(), renderer.getBackgroundSelectionColor());

		UiThemeConfigurator.applyTreeColors(renderer);
		assertEquals(own.getTextSelectionColor(), renderer.getTextSelectionColor());
		assertEquals(own.getTextNonSelectionColor(), renderer.getTextNonSelectionColor());
		assertEquals(own.getBackgroundSelectionColor(), renderer.getBackgroundSelectionColor());
		assertEquals(own.getBackgroundNonSelectionColor(), renderer.getBackgroundNonSelectionColor());
		assertEquals(own.getBorderSelectionColor(), renderer.getBorderSelectionColor());
	}

	@Test
	public void listsTheMachinesFontFamilies() {
		List<String> families = Arrays.asList(UiThemeConfigurator.getFontFamilyNames());
		// These five logical families come with Java on any machine, so only they are checked.
		assertTrue(families.containsAll(Arrays.asList("Dialog", "DialogInput", "Monospaced", "Serif", "SansSerif")));
	}

	@Test
	public void uiKeysAreTwoBlanksThenKeysEveryLookAndFeelDefines() {
		String[] keys = UiThemeConfigurator.getUiKeys();
		assertEquals(17, keys.length);
		assertEquals("", keys[0]);
		assertEquals("", keys[1]);
		// Seventeen keys give sixteen distinct values because the two blanks collapse into one
		// entry in the set.
		assertEquals(16, new HashSet<String>(Arrays.asList(keys)).size());
		for (String name : UiThemeConfigurator.getLookAndFeelNames()) {
			UiThemeConfigurator.applyLookAndFeel(name);
			for (int i = 2; i < keys.length; i++)
				assertNotNull(name + " " + keys[i], UIManager.get(keys[i]));
		}
		// Metal is restored so that later tests do not inherit the last look-and-feel in the list.
		UiThemeConfigurator.applyLookAndFeel("Metal");
	}
}
