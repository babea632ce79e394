// Stand-in for the game's engine: input state and links.
package kairo.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import kairo.android.core.Display;

/**
 * Key state as bit masks: held is down now, pressed went down since the last update. A key that
 * went down and up between two updates counts as held for one update.
 */
public final class UiManager {
	public static final int KEY_BACK = 0x200000;

	private static UiManager instance;

	Display display;

	private View.OnTouchListener touchListener;

	private int down, wentDown, held, pressed, inputMode;

	private boolean scaling;

	public static UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
		}
		return instance;
	}

	public static void openUrl(String url) {
		IApplication.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public Display getDisplay() {
		return display;
	}

	public void onKey(KeyEvent event) {
		int mask;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			mask = 0x20000;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mask = 0x80000;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			mask = 0x100000;
			break;
		case KeyEvent.KEYCODE_BACK:
			mask = KEY_BACK;
			break;
		default:
			return;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			wentDown |= mask & ~down;
			down |= mask;
		} else {
			down &= ~mask;
		}
	}

	public void onTouch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(display, event);
		}
	}

	public void setTouchListener(View.OnTouchListener listener) {
		touchListener = listener;
	}

	public void update() {
		pressed = wentDown;
		held = down | wentDown;
		wentDown = 0;
	}

	public void clearInput() {
		down = wentDown = held = pressed = 0;
	}

	public boolean isKeyHeld(int mask) {
		return (held & mask) != 0;
	}

	public boolean isKeyPressed(int mask) {
		return (pressed & mask) != 0;
	}

	public void setInputMode(int mode) {
		inputMode = mode;
	}

	public int getInputMode() {
		return inputMode;
	}

	/** With scaling on, the display smooths the screen as it stretches it. */
	public void setScaling(boolean scaling) {
		this.scaling = scaling;
	}

	public boolean isScaling() {
		return scaling;
	}
}
