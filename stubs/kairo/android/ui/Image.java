// Stand-in for the game's engine: a decoded image.
package kairo.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image decode(byte[] data) {
		return new Image(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}
}
