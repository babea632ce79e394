// Stand-in for the game's engine: drawing on a bitmap.
package kairo.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayDeque;

/**
 * Coordinates are multiplied by the scale, a percentage. save and restore keep the colour and
 * blend.
 */
public final class Graphics {
	private static final int DEFAULT_FONT_SIZE = 12;

	private final Canvas canvas;

	private final Font font = new Font();

	private final ArrayDeque<Paint> saved = new ArrayDeque<>();

	private Paint paint = new Paint();

	private int scale = 100;

	public Graphics(Bitmap target) {
		canvas = new Canvas(target);
	}

	public Font getFont() {
		return font;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int percent) {
		scale = percent;
	}

	public void save() {
		saved.push(new Paint(paint));
	}

	public void restore() {
		paint = saved.pop();
	}

	public void setColor(int r, int g, int b) {
		paint.setColor(Color.argb(paint.getAlpha(), r, g, b));
	}

	/** Mode 0 draws normally, mode 1 adds; src is the opacity of what is drawn. */
	public void setBlend(int mode, int src, int dst) {
		paint.setAlpha(src);
		paint.setXfermode(mode == 1 ? new PorterDuffXfermode(PorterDuff.Mode.ADD) : null);
	}

	/** Anchor 2 centres the text on x; y is its top. */
	public void drawString(String s, int x, int y, int anchor) {
		int size = font.getSize() == 0 ? DEFAULT_FONT_SIZE : font.getSize();
		paint.setTextSize(size * scale / 100f);
		paint.setTextAlign(anchor == 2 ? Paint.Align.CENTER : Paint.Align.LEFT);
		canvas.drawText(s, px(x), px(y) - paint.ascent(), paint);
	}

	/** The part is cut and scaled first: Robolectric's default graphics copies only whole bitmaps. */
	public void drawImage(Image image, int dx, int dy, int dw, int dh, int sx, int sy, int sw,
			int sh) {
		int w = px(dx + dw) - px(dx), h = px(dy + dh) - px(dy);
		if (w > 0 && h > 0) {
			Bitmap part = Bitmap.createBitmap(image.bitmap, sx, sy, sw, sh);
			canvas.drawBitmap(Bitmap.createScaledBitmap(part, w, h, true), px(dx), px(dy), paint);
		}
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(px(x), px(y), px(x + w), px(y + h), paint);
	}

	private int px(int v) {
		return v * scale / 100;
	}
}
