/*
 * Runs the game for trying it by hand. It starts the Activity, replays keys and taps given as
 * system properties, prints the current form, the selected entry and any link started, then saves
 * the 240x240 screen as a PNG.
 */
package app.lineup;

import static app.lineup.LineupFormTest.activity;
import static app.lineup.LineupFormTest.form;
import static app.lineup.LineupFormTest.frames;
import static app.lineup.LineupFormTest.key;
import static app.lineup.LineupFormTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kairo.android.ui.UiManager;

/**
 * Starts the game: mvn test -Dtest=Launch -Dkeys=DOWN,ENTER -Dtaps=x,y;x,y. Keys are Android key
 * names without KEYCODE_ (or DPAD_); taps are in the 240x240 screen's pixels. The screen is
 * written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		LineupFormTest.start();
		frames(2000);
		// An empty property splits to one empty string, which the isEmpty check skips.
		for (String name : System.getProperty("keys", "").split(",")) {
			if (!name.isEmpty()) {
				// keyCodeFromString gives 0 for an unknown name. DPAD_ names are tried first, so
				// DOWN maps to the D-pad key, and names such as ENTER fall back to KEYCODE_.
				int code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name);
				key(code != 0 ? code : KeyEvent.keyCodeFromString("KEYCODE_" + name));
			}
		}
		for (String xy : System.getProperty("taps", "").split(";")) {
			if (!xy.isEmpty()) {
				tap(Integer.parseInt(xy.split(",")[0]), Integer.parseInt(xy.split(",")[1]));
			}
		}
		frames(500);
		// The 500 ms before this lets the frames handle the last events.
		System.out.println("form: " + form() + ", selected entry: " + form().getValue(0x20000, 0));
		Intent link = shadowOf(activity).getNextStartedActivity();
		System.out.println("link opened: " + (link == null ? "none" : link.getDataString())
				+ (activity.isFinishing() ? ", activity finished" : ""));
		// The target folder must already exist, as it does under Maven.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			UiManager.getInstance().getDisplay().getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
