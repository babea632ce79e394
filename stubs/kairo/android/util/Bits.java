// Stand-in for the game's engine: bit tests.
package kairo.android.util;

public final class Bits {
	public static boolean isSet(int flags, int mask) {
		return (flags & mask) == mask;
	}
}
