// Stand-in for the game's engine: string work.
package kairo.android.util;

import java.util.ArrayList;
import java.util.List;

public final class Strings {
	/** Splits on the literal separator, keeping empty parts. */
	public static String[] split(String s, String separator) {
		List<String> parts = new ArrayList<>();
		int start = 0;
		for (int end; (end = s.indexOf(separator, start)) >= 0; start = end + separator.length()) {
			parts.add(s.substring(start, end));
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[0]);
	}

	public static String replace(String s, String from, String to) {
		return s.replace(from, to);
	}

	/** Puts the value in place of the template's %s. */
	public static String format(String template, String value) {
		return String.format(template, value);
	}
}
