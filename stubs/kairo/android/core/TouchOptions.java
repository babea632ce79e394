// Stand-in for the game's engine: options of one touch area.
package kairo.android.core;

/** Margins widen the area on each side (negative narrows it); areas under alpha 255 are dimmed. */
public final class TouchOptions {
	public int alpha = 255;

	public final int[] margins = new int[4];

	public int[] params;

	public static TouchOptions of(int[] params) {
		TouchOptions options = new TouchOptions();
		options.params = params;
		return options;
	}

	public TouchOptions setMargins(int left, int top, int right, int bottom) {
		margins[0] = left;
		margins[1] = top;
		margins[2] = right;
		margins[3] = bottom;
		return this;
	}
}
