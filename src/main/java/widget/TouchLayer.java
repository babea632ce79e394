package widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.lineup.FrameLimiter;
import app.lineup.LineupForm;
import kairo.android.core.TouchOptions;
import kairo.android.form.Form;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;

/**
 * Touch areas that the current form adds while it draws, kept in screen pixels. A touch on an
 * area hands its id to the form; the scroll area is dragged instead. Areas under alpha 255 are
 * dimmed and take no touch.
 */
public class TouchLayer extends KeyLayer {
	private static final int SCROLL = 15;

	private static final List<Area> areas = new ArrayList<>();

	// The Graphics of the draw that added the areas; a new draw starts a new set.
	private static Graphics drawing;

	private static Area dragged;

	private boolean pressed;

	private record Area(int kind, int id, int left, int top, int right, int bottom,
			TouchOptions options) {
	}

	/** The scroll area's parameters are the entry count, the visible rows and the list's id. */
	public static void addArea(Graphics g, int kind, int x, int y, int w, int h, int id,
			TouchOptions options) {
		if (g != drawing) {
			areas.clear();
			drawing = g;
		}
		int s = g.getScale();
		int[] m = options.margins;
		areas.add(new Area(kind, id, (x - m[0]) * s / 100, (y - m[1]) * s / 100,
				(x + w + m[2]) * s / 100, (y + h + m[3]) * s / 100, options));
		if (kind == SCROLL) {
			int[] p = options.params;
			Form form = FrameLimiter.getInstance().getCurrentForm();
			LineupForm.drawScrollThumb(g, x, y, h, form.getValue(id, 0), p[0] - 1, p[1],
					dragged != null && dragged.id == id);
		}
		if (options.alpha < 255) {
			g.save();
			g.setColor(0, 0, 0);
			g.setBlend(0, 255 - options.alpha, 0);
			g.fillRect(x, y, w, h);
			g.restore();
		}
	}

	/** Draws cell dir (0 up, 1 right, 2 down, 3 left) of the 16 px arrow sheet, size px square. */
	public static void drawArrow(Graphics g, int x, int y, Image image, int dir, int size) {
		g.drawImage(image, x, y, size, size, dir * 16, 0, 16, 16);
	}

	public static void drawFocus(Graphics g, int x, int y, int w, int h) {
		g.save();
		g.setColor(255, 224, 0);
		g.fillRect(x - 2, y - 2, w + 4, 2);
		g.fillRect(x - 2, y + h, w + 4, 2);
		g.fillRect(x - 2, y, 2, h);
		g.fillRect(x + w, y, 2, h);
		g.restore();
	}

	public boolean isPressed() {
		return pressed;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		Form form = FrameLimiter.getInstance().getCurrentForm();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			for (Area a : areas) {
				if (a.options.alpha >= 255 && x >= a.left && x < a.right && y >= a.top
						&& y < a.bottom) {
					if (a.kind == SCROLL) {
						dragged = a;
					} else {
						form.setValue(a.id, a.id & 0xFFFF);
					}
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			dragged = null;
			return true;
		}
		if (dragged != null) {
			// The thumb's middle follows the finger; the selection stays among the visible rows.
			int[] p = dragged.options.params;
			int offset = Math.max(0, Math.min(p[0] - p[1],
					(y - dragged.top) * p[0] / (dragged.bottom - dragged.top) - p[1] / 2));
			form.setValue(dragged.id, offset);
			form.setValue(p[2], Math.max(offset, Math.min(offset + p[1] - 1, form.getValue(p[2], 0))));
		}
		return true;
	}
}
