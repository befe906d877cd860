package configurator;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

public class UiThemeConfigurator {
	/** The name of the last requested LookAndFeel. */
	private static String currentLookAndFeel;

	/** UI Defaults cache. */
	private static HashMap defaultsCache = new HashMap();

	/** The UI default keys that receive the font. */
	private static String[] fontKeys;

	private static int sizeOffset = 8;

	private static final int defaultFontSize = 12;

	private static String[] fontFamilies;

	private static String[] lookAndFeelNames;

	static Class lockClass;

	private static String[] uiKeys = { decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

	static {
		// The last font key is shared with the key table above
		fontKeys = new String[] { decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), uiKeys[2] };
	}

	/**
	 * Finds the LookAndFeelInfo for the given LookAndFeel name.
	 * 
	 * @param lookAndFeelName the name of LookAndFeel as returned by UIManager$LookAndFeelInfo.getName()
	 * @return a UIManager$LookAndFeelInfo instance, or null if none is installed under that name
	 */
	public static UIManager.LookAndFeelInfo findLookAndFeel(String lookAndFeelName) {
		UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();

		for (int i = 0; i < looks.length; i++) {
			UIManager.LookAndFeelInfo look = looks[i];
			if (lookAndFeelName.equals(look.getName()))
				return look;
		}
		return null;
	}

	/**
	 * Apply a LookAndFeel for one of the installed LookAndFeels.
	 * 
	 * @param lookAndFeelName the name of LookAndFeel UIManager$LookAndFeelInfo.getName()
	 * @return false if this name was already the current one, true otherwise
	 */
	public static boolean applyLookAndFeel(String lookAndFeelName) {
		if (currentLookAndFeel != null && lookAndFeelName.equals(currentLookAndFeel))
			return false;

		currentLookAndFeel = lookAndFeelName;

		try {
			UIManager.LookAndFeelInfo look = findLookAndFeel(lookAndFeelName);
			if (look != null) {
				UIManager.setLookAndFeel(look.getClassName());
				saveDefaults(lookAndFeelName);
			}
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Apply a familyName to all UI elements.
	 * 
	 * @param familyName the name of the font family
	 * @param sizeString the font size as a string
	 */
	public static void applyFont(String familyName, String sizeString) {
		int size = defaultFontSize;
		try {
			size = Integer.parseInt(sizeString);
		} catch (NumberFormatException e) {
		}

		Font font = new Font(familyName, Font.PLAIN, size);

		for (int i = 0; i < fontKeys.length; i++) {
			UIManager.put(fontKeys[i], new FontUIResource(font));
		}

		UIManager.put(uiKeys[1], new Integer(size + sizeOffset));
	}

	/**
	 * Restores the cached default fonts of the given LookAndFeel.
	 */
	public static void restoreDefaults(String lookAndFeel) {
		UIManager.LookAndFeelInfo look = findLookAndFeel(lookAndFeel);
		HashMap defaults = (HashMap) defaultsCache.get(look);
		if (defaults != null) {
			for (int i = 0; i < fontKeys.length; i++) {
				String key = fontKeys[i];
				UIManager.put(key, defaults.get(key));
			}
			int size = ((Font) defaults.get(uiKeys[2])).getSize();
			Integer adjustedSize = new Integer(size + sizeOffset);
			UIManager.put(uiKeys[1], adjustedSize);
		}
	}

	/**
	 * Saves the current default fonts, once per LookAndFeel.
	 * 
	 * @param lookAndFeel the LookAndFeel to save defaults for
	 */
	public static void saveDefaults(String lookAndFeel) {
		UIManager.LookAndFeelInfo look = findLookAndFeel(lookAndFeel);
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		HashMap map = (HashMap) defaultsCache.get(look);
		if (map == null) {
			map = new HashMap();

			// Save font defaults
			for (int i = 0; i < fontKeys.length; i++) {
				String key = fontKeys[i];
				map.put(key, defaults.get(key));
			}
			defaultsCache.put(look, map);
		}
	}

	public static void applyTreeColors(DefaultTreeCellRenderer renderer) {
		renderer.setTextSelectionColor(UIManager.getColor(uiKeys[3]));
		renderer.setTextNonSelectionColor(UIManager.getColor(uiKeys[7]));
		renderer.setBackgroundSelectionColor(UIManager.getColor(uiKeys[5]));
		renderer.setBackgroundNonSelectionColor(UIManager.getColor(uiKeys[6]));
		renderer.setBorderSelectionColor(UIManager.getColor(uiKeys[4]));
	}

	/**
	 * Updates the UI for all open windows.
	 */
	public static void updateAllWindows() {
		// Update the UI for all the hierarchies of all the windows (also modeless ones)
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			updateWindowTree(frames[i]);
		}
	}

	/**
	 * Updates the component tree UI and owned windows of the given window.
	 * 
	 * @param window the window where to start stepping recursively
	 */
	private static void updateWindowTree(Window window) {
		if (!window.isDisplayable())
			return;

		SwingUtilities.updateComponentTreeUI(window);
		Window[] children = window.getOwnedWindows();
		for (int i = 0; i < children.length; i++) {
			updateWindowTree(children[i]);
		}

	}

	/**
	 * Repaints all open windows.
	 */
	public static void repaintAllWindows() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			repaintWindow(frames[i]);
		}
	}

	/**
	 * Repaints the given window tree.
	 * 
	 * @param window the window that starts the recursive repainting
	 */
	private static void repaintWindow(Window window) {
		if (!window.isDisplayable())
			return;

		window.repaint();
		Window[] children = window.getOwnedWindows();
		for (int i = 0; i < children.length; i++) {
			repaintWindow(children[i]);
		}
	}

	/**
	 * @return an array of the names of the available <code>LookAndFeels</code>.
	 */
	public static String[] getLookAndFeelNames() {
		Class proxyType;
		if (lockClass == null) {
			proxyType = loadClass(uiKeys[0]);
			lockClass = proxyType;
		} else {
			proxyType = lockClass;
		}

		String[] names;
		synchronized (proxyType) {
			UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
			if (lookAndFeelNames == null) {
				lookAndFeelNames = new String[looks.length];
				for (int i = 0; i < looks.length; i++) {
					UIManager.LookAndFeelInfo look = looks[i];
					lookAndFeelNames[i] = look.getName();
				}
			}

			names = lookAndFeelNames;
		}

		return names;
	}

	/**
	 * Applies the theme, with the default font if <code>useCustomFont</code> 
	 * is false, or the custom font with the given <code>fontName</code> and 
	 * <code>fontSize</code>.
	 * 
	 * @return the result of {@link #applyLookAndFeel(String)}.
	 */
	public static boolean applyTheme(String laf, boolean useCustomFont, String fontName,
			String fontSize) {
		boolean result = applyLookAndFeel(laf);
		if (useCustomFont) {
			applyFont(fontName, fontSize);
		} else {
			restoreDefaults(laf);
		}

		updateAllWindows();
		repaintAllWindows();

		return result;
	}

	/** @return a new array of two empty strings followed by selected entries of the key table. */
	public static String[] getUiKeys() {
		return new String[] { "", "", uiKeys[20], uiKeys[14], uiKeys[18], uiKeys[9], uiKeys[16],
				uiKeys[22], uiKeys[10], uiKeys[12], uiKeys[13], uiKeys[8], uiKeys[15], uiKeys[19],
				uiKeys[17], uiKeys[11], uiKeys[21] };
	}

	/** @return an array of the names of the available font families. */
	public static String[] getFontFamilyNames() {
		String[] families;

		Class cls;
		if (lockClass == null) {
			cls = loadClass(uiKeys[0]);
			lockClass = cls;
		} else {
			cls = lockClass;
		}
		synchronized (cls) {
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			if (fontFamilies == null) {
				fontFamilies = env.getAvailableFontFamilyNames();
			}

			families = fontFamilies;
		}

		return families;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
		}
	}

	/** First decoding step: a single character is masked, longer input passes unchanged. */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2)
				return chars;
		} while (length == 0);
		chars[0] ^= 0x76;
		return chars;
	}

	/** Second decoding step: each character is masked with a repeating five-value key. */
	private static String decodeString(char[] chars) {
		int i = 0;
		do {
			int f;
			switch (i % 5) {
				case 0:
					f = 24;
					break;
				case 1:
					f = 48;
					break;
				case 2:
					f = 51;
					break;
				case 3:
					f = 108;
					break;
				default:
					f = 118;
					break;
			}

			chars[i] = (char) (chars[i] ^ f);
			i++;
		} while (i < chars.length);
		return (new String(chars)).intern();
	}

}
