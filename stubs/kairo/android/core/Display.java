// Stand-in for the game's engine: the 240x240 game screen.
package kairo.android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;

import kairo.android.form.Form;
import kairo.android.ui.Graphics;
import kairo.android.ui.UiManager;

/** A view that stretches a 240x240 bitmap over itself and queues input events for the game. */
public final class Display extends View {
	private static final int SIZE = 240;

	private final Bitmap screen = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);

	private final ArrayDeque<InputEvent> events = new ArrayDeque<>();

	private final Paint paint = new Paint();

	private boolean redraw;

	public Display(Context context) {
		super(context);
	}

	public Bitmap getBitmap() {
		return screen;
	}

	public void queue(InputEvent event) {
		events.add(event);
	}

	/** Queues the touch in screen pixels. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MotionEvent copy = MotionEvent.obtain(event);
		copy.setLocation(event.getX() * SIZE / getWidth(), event.getY() * SIZE / getHeight());
		queue(copy);
		return true;
	}

	public void processEvents() {
		UiManager ui = UiManager.getInstance();
		for (InputEvent event; (event = events.poll()) != null;) {
			if (event instanceof KeyEvent) {
				ui.onKey((KeyEvent) event);
			} else {
				ui.onTouch((MotionEvent) event);
			}
		}
	}

	/** With redraw set, the next frame starts from a cleared screen. */
	public void setRedraw(boolean redraw) {
		this.redraw = redraw;
	}

	public void render(Form form) {
		if (redraw) {
			screen.eraseColor(Color.BLACK);
			redraw = false;
		}
		form.draw(new Graphics(screen));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setFilterBitmap(UiManager.getInstance().isScaling());
		canvas.drawBitmap(screen, null, new Rect(0, 0, getWidth(), getHeight()), paint);
	}
}
