// Stand-in for the game's engine: the game's Activity base.
package kairo.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import kairo.android.core.Display;

/**
 * Remembers the running instance, applies the display mode, runs the frame loop on the main looper
 * while resumed and passes key events to the display.
 */
public abstract class IApplication extends Activity implements Runnable {
	private static IApplication instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private Display display;

	private boolean running;

	public static IApplication getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		instance = this;
		display = new Display(this);
		UiManager.getInstance().display = display;
		setContentView(display);
	}

	/** -1 shows the screen without the status bar; any other mode shows it with the bar. */
	public void applyDisplayMode(int mode) {
		getWindow().setFlags(mode == -1 ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public int getDefaultDisplayMode() {
		return 0;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onResume() {
		super.onResume();
		running = true;
		handler.post(this);
	}

	@Override
	protected void onPause() {
		running = false;
		handler.removeCallbacks(this);
		super.onPause();
	}

	@Override
	public void run() {
		if (running && !isFinishing()) {
			handler.postDelayed(this, onFrame());
		}
	}

	/** Runs one frame and returns the milliseconds until the next one. */
	protected abstract long onFrame();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		display.queue(event);
		return true;
	}
}
