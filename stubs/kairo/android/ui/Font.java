// Stand-in for the game's engine: the font of a Graphics.
package kairo.android.ui;

/** Size 0 is the default size. */
public final class Font {
	private int size;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
