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

	private static String[] uiKeys = { decodeString(decodeChars("{_]\n\u001f\u007fEA\r\u0002wB\u001d9\u001fLXV\u0001\u0013[_]\n\u001f\u007fEA\r\u0002wB")),
			decodeString(decodeChars("LBV\u0009Xj_D$\u0013qW[\u0018")), decodeString(decodeChars("LBV\u0009X~_]\u0018")),
			decodeString(decodeChars("LBV\u0009XkU_\u0009\u0015lY\\\u00020wBV\u000b\u0004wE]\u0008")),
			decodeString(decodeChars("LBV\u0009XkU_\u0009\u0015lY\\\u00024wBW\u0009\u0004[__\u0003\u0004")),
			decodeString(decodeChars("LBV\u0009XkU_\u0009\u0015lY\\\u00024ySX\u000b\u0004wE]\u0008")), decodeString(decodeChars("LBV\u0009XlUK\u00184ySX\u000b\u0004wE]\u0008")),
			decodeString(decodeChars("LBV\u0009XlUK\u00180wBV\u000b\u0004wE]\u0008")), decodeString(decodeChars("LBV\u0009XzQP\u0007\u0011j_F\u0002\u0012")), decodeString(decodeChars("LBV\u0009X~_A\u0009\u0011j_F\u0002\u0012")),
			decodeString(decodeChars("LBV\u0009X{__\u0000\u0017hCV\u0008?{_]")), decodeString(decodeChars("LBV\u0009X}HC\r\u0018|UW%\u0015w^")),
			decodeString(decodeChars("LBV\u0009XtUU\u00185pY_\u0008?vTV\u0002\u0002")), decodeString(decodeChars("LBV\u0009XjYT\u0004\u0002[XZ\u0000\u0012Q^W\u0009\u0018l")), decodeString(decodeChars("LBV\u0009X|B\\\u001c:q^V/\u0019t_A")),
			decodeString(decodeChars("LBV\u0009Xy^P\u0009\u0005l_A%\u0018hEG!\u0017h")), decodeString(decodeChars("LBV\u0009X~_P\u0019\u0005Q^C\u0019\u0002UQC")), decodeString(decodeChars("LBV\u0009X~_P\u0019\u0005Q^C\u0019\u0002UQCB$qW[\u0018\"w|V\n\u0002")),
			decodeString(decodeChars("LBV\u0009#Q")), decodeString(decodeChars("KSA\u0003\u001at`R\u0002\u00136RR\u000f\u001d\u007fB\\\u0019\u0018|")), decodeString(decodeChars("NYV\u001b\u0006wBGB\u0014ySX\u000b\u0004wE]\u0008")),
			decodeString(decodeChars("HQ]\u0009\u001a6RR\u000f\u001d\u007fB\\\u0019\u0018|")), decodeString(decodeChars("lUK\u0018>qW[\u0000\u001f\u007fXG")) };

	static {
		// The last font key is shared with the key table above
		fontKeys = new String[] { decodeString(decodeChars("ZEG\u0018\u0019v\u001eU\u0003\u0018l")),
				decodeString(decodeChars("[XV\u000f\u001dZ_KB\u0010w^G")),
				decodeString(decodeChars("[XV\u000f\u001dZ_K!\u0013vEz\u0018\u0013u\u001eU\u0003\u0018l")), decodeString(decodeChars("[_^\u000e\u0019Z_KB\u0010w^G")),
				decodeString(decodeChars("]TZ\u0018\u0019j`R\u0002\u00136V\\\u0002\u0002")), decodeString(decodeChars("^_A\u0001\u0017lDV\u0008\"}HG*\u001f}\\WB\u0010w^G")),
				decodeString(decodeChars("TQQ\u0009\u001a6V\\\u0002\u0002")), decodeString(decodeChars("TY@\u0018X~_]\u0018")), decodeString(decodeChars("UU]\u0019X~_]\u0018")),
				decodeString(decodeChars("UU]\u00194yB\u001d\n\u0019vD")), decodeString(decodeChars("UU]\u0019?lU^B\u0010w^G")),
				decodeString(decodeChars("W@G\u0005\u0019v`R\u0002\u00136V\\\u0002\u0002")),
				decodeString(decodeChars("HQ]\u0009\u001a6V\\\u0002\u0002")), decodeString(decodeChars("HQ@\u001f\u0001wBW*\u001f}\\WB\u0010w^G")),
				decodeString(decodeChars("H_C\u0019\u0006UU]\u0019X~_]\u0018")), decodeString(decodeChars("HB\\\u000b\u0004}C@.\u0017j\u001eU\u0003\u0018l")),
				decodeString(decodeChars("JQW\u0005\u0019ZEG\u0018\u0019v\u001eU\u0003\u0018l")), decodeString(decodeChars("JQW\u0005\u0019ZEG\u0018\u0019v}V\u0002\u0003QDV\u0001X~_]\u0018")),
				decodeString(decodeChars("KSA\u0003\u001at`R\u0002\u00136V\\\u0002\u0002")), decodeString(decodeChars("K\\Z\u0008\u0013j\u001eU\u0003\u0018l")),
				decodeString(decodeChars("K@Z\u0002\u0018}B\u001d\n\u0019vD")), decodeString(decodeChars("LQQ\u000e\u0013|`R\u0002\u00136V\\\u0002\u0002")),
				decodeString(decodeChars("LQQ\u0000\u00136V\\\u0002\u0002")), decodeString(decodeChars("LQQ\u0000\u0013PUR\u0008\u0013j\u001eU\u0003\u0018l")),
				decodeString(decodeChars("LUK\u00187jURB\u0010w^G")), decodeString(decodeChars("LUK\u00180qU_\u0008X~_]\u0018")),
				decodeString(decodeChars("LUK\u0018&y^VB\u0010w^G")), decodeString(decodeChars("LYG\u0000\u0013|r\\\u001e\u0012}B\u001d\n\u0019vD")),
				decodeString(decodeChars("L_T\u000b\u001a}rF\u0018\u0002w^\u001d\n\u0019vD")), decodeString(decodeChars("L_\\\u00004yB\u001d\n\u0019vD")),
				decodeString(decodeChars("L_\\\u0000\"q@\u001d\n\u0019vD")), uiKeys[2] };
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
	 * @return false if this name was already the current one or could not be applied, true otherwise
	 */
	public static boolean applyLookAndFeel(String lookAndFeelName) {
		if (currentLookAndFeel != null && lookAndFeelName.equals(currentLookAndFeel))
			return false;

		try {
			UIManager.LookAndFeelInfo look = findLookAndFeel(lookAndFeelName);
			if (look != null) {
				UIManager.setLookAndFeel(look.getClassName());
				saveDefaults(lookAndFeelName);
			}
		} catch (Exception e) {
			return false;
		}
		currentLookAndFeel = lookAndFeelName;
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
			UIManager.put(uiKeys[1], new Integer(size + sizeOffset));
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
		Class cls;
		if (lockClass == null) {
			cls = loadClass(uiKeys[0]);
			lockClass = cls;
		} else {
			cls = lockClass;
		}

		String[] names;
		synchronized (cls) {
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
