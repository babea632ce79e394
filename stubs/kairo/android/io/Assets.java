// Stand-in for the game's engine: the app's assets.
package kairo.android.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import kairo.android.ui.IApplication;

/**
 * Reads a named app asset whole, wrapping read failures as unchecked exceptions.
 */
public final class Assets {
	public static byte[] read(String name) {
		try (InputStream in = IApplication.getInstance().getAssets().open(name)) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
