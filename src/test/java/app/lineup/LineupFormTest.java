/*
 * Drives the real MainActivity under Robolectric and checks the lineup screen: opening, keys that
 * wrap, confirm and link, back, frame timing, taps and dragging the scroll bar. Its static
 * helpers, shared with BaseFormTest and Launch, start the Activity, advance the main looper's
 * clock so that the frame loop runs, and send keys and touches. start must come first, because the
 * other helpers use the Activity and display it sets up.
 */
package app.lineup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kairo.android.core.Display;
import kairo.android.form.Form;
import kairo.android.ui.Graphics;
import kairo.android.ui.UiManager;
import widget.Widgets;

/** The lineup screen's jobs, through the real Activity. */
@RunWith(RobolectricTestRunner.class)
public class LineupFormTest {
	static MainActivity activity;

	static Form start() {
		// setup runs create and resume, and resume posts the first frame.
		activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		// 200 ms of looper time runs the frames that open and draw the lineup screen.
		frames(200);
		return form();
	}

	static Form form() {
		return FrameLimiter.getInstance().getCurrentForm();
	}

	static void frames(int ms) {
		// idleFor runs every message due in that span, including the frame loop's delayed posts,
		// so milliseconds stand for frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void key(int code) {
		// The Activity only queues key events. The frames in the 100 ms that follow handle the
		// press and the release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(100);
	}

	/** A touch at x, y in screen pixels. */
	static void touch(int action, int x, int y) {
		Display display = UiManager.getInstance().getDisplay();
		// The Display scales touches from its own size back to 240, so screen pixels are scaled up
		// to view pixels here.
		display.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				x * display.getWidth() / 240f, y * display.getHeight() / 240f, 0));
		frames(100);
	}

	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void opensWithRowsAndSelection() {
		Form form = start();
		assertEquals("LineupForm:0", form.toString());
		// The screen opens with entry 1 selected.
		assertEquals(1, form.getValue(0x20000, 0));
		Bitmap screen = UiManager.getInstance().getDisplay().getBitmap();
		assertEquals(0xFF455A64, screen.getPixel(170, 60)); // a plain row
		assertEquals(0xFFF44336, screen.getPixel(50, 60)); // its icon, cell 0,0
		assertEquals(0xFF2E7D32, screen.getPixel(170, 110)); // the selected row
		assertEquals(0xFF4CAF50, screen.getPixel(50, 110)); // its icon, cell 1,0
		// Animated parts show either of two colours, depending on the frame the screen was caught
		// in.
		int arrow = screen.getPixel(90, 140);
		assertTrue(arrow == 0xFFFF9800 || arrow == 0xFFFFE082);
		int button = screen.getPixel(12, 225);
		assertTrue(button == 0xFF1565C0 || button == 0xFF64B5F6);
	}

	@Test
	public void heldKeysMoveAndWrap() {
		Form form = start();
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_UP);
		// Two UPs from entry 1 wrap past 0 to 5, the last entry, and move the list offset to 3.
		// DOWN then wraps the selection and the offset back to 0.
		assertEquals(5, form.getValue(0x20000, 0));
		assertEquals(3, form.getValue(0x40000, 0));
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(0, form.getValue(0x20000, 0));
		assertEquals(0, form.getValue(0x40000, 0));
	}

	@Test
	public void confirmOpensPromptThenLink() {
		Form form = start();
		// ENTER moves the form to step 1, the prompt. BACK returns it to step 0 without starting
		// anything.
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals("LineupForm:1", form.toString());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("LineupForm:0", form.toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The first confirm opens the prompt and the second accepts it, starting a VIEW intent for
		// the entry's link with <pid> as 32.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("LineupForm:0", form.toString());
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://example.com/park?pid=32", link.getDataString());

		// Entry 0 is of kind 0, and confirming it changes neither the step nor the Activity.
		key(KeyEvent.KEYCODE_DPAD_UP); // kind 0
		key(KeyEvent.KEYCODE_ENTER);
		assertEquals("LineupForm:0", form.toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backClosesScreenAndActivity() {
		start();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void frameLastsItsLimit() {
		start();
		FrameLimiter limiter = FrameLimiter.getInstance();
		long begin = System.currentTimeMillis();
		for (int i = 0; i < 3; ++i) {
			limiter.runFrame();
		}
		// The first frame may run at once, so three frames must take at least two frame lengths of
		// 1000 / (limit + 1) ms each.
		assertTrue(System.currentTimeMillis() - begin >= 2 * (1000 / (limiter.getFpsLimit() + 1)));
	}

	@Test
	public void tapSelectsRowAndBarScrolls() {
		Form form = start();
		// The tap at y 175 falls in the touch area of row 2.
		tap(170, 175);
		assertEquals(2, form.getValue(0x20000, 0));

		// x 222 is on the scroll track. Dragging to y 200 clamps the offset to its maximum, 3. The
		// selection, 2, is then pulled up to 3, the first visible row.
		touch(MotionEvent.ACTION_DOWN, 222, 45);
		touch(MotionEvent.ACTION_MOVE, 222, 200);
		assertTrue(Widgets.touchLayer.isPressed());
		touch(MotionEvent.ACTION_UP, 222, 200);
		assertFalse(Widgets.touchLayer.isPressed());
		assertEquals(3, form.getValue(0x40000, 0));
		assertEquals(3, form.getValue(0x20000, 0));

		// After ENTER, a tap on a row and a press on the track change neither the selection nor
		// the offset.
		key(KeyEvent.KEYCODE_ENTER);
		tap(170, 120);
		touch(MotionEvent.ACTION_DOWN, 222, 45);
		assertEquals(3, form.getValue(0x20000, 0));
		assertEquals(3, form.getValue(0x40000, 0));
	}

	@Test
	public void thumbStopsAtTrackEnd() {
		start();
		Graphics g = new Graphics(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
		// A track from y 20 to 120: a thumb at 70 that would reach 145 is cut to 50.
		int[] bounds = LineupForm.drawScrollThumb(g, 222, 20, 100, 2, 3, 3, false);
		assertEquals(70, bounds[0]);
		assertEquals(50, bounds[1]);
	}
}
