// Stand-in for the game's engine: the game's language against the device's.
package kairo.android.util;

import java.util.Locale;

/** The game is written in Chinese; no translations ship with this stand-in. */
public final class Lang {
	public static boolean isDefaultLocale() {
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}

	public static String translate(String text) {
		return text;
	}
}
