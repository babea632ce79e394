// Stand-in for the game's engine: a screen of the game.
package kairo.android.form;

import java.io.IOException;

import kairo.android.ui.Graphics;

public abstract class Form {
	public static final int CLOSED = 5;

	public final int formType;

	public int status;

	protected Form(int type) {
		formType = type;
	}

	public abstract boolean onEnter();

	public abstract boolean onUpdate() throws IOException, InterruptedException;

	public abstract boolean onExit();

	public abstract void draw(Graphics g);

	public abstract int getValue(int key, int arg);

	public abstract void setValue(int key, int value);

	/** The soft-key words; this stand-in draws no soft keys. */
	public void setMenuLabels(String left, String right) {
	}

	public boolean close() {
		status = CLOSED;
		return true;
	}
}
