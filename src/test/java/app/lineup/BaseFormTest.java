/*
 * Checks BaseForm's services on the LineupForm that the real Activity opens, using
 * LineupFormTest's helpers. It covers settings keys and their effects on UiManager, Sound, the
 * cache and the window, and money and amount text by locale and by systemData[20]. It also covers
 * a MessageForm opened over the form, frame bounds with arrows, and when the form shows focus.
 */
package app.lineup;

import static app.lineup.LineupFormTest.form;
import static app.lineup.LineupFormTest.frames;
import static app.lineup.LineupFormTest.key;
import static app.lineup.LineupFormTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.Game;
import kairo.android.ui.Graphics;
import kairo.android.ui.Sound;
import kairo.android.ui.UiManager;

/** BaseForm's services, through the lineup screen that the Activity opens. */
@RunWith(RobolectricTestRunner.class)
public class BaseFormTest {
	@Test
	public void settingsKeys() {
		LineupForm form = (LineupForm) start();
		Game game = Game.getInstance();
		Sound sound = Sound.getInstance();
		// A setting's key is its number in the high 16 bits; each check reads the effect through
		// the object the form changes.
		form.setValue(0x10000, 2);
		assertEquals(4, UiManager.getInstance().getInputMode());

		// lastAssets is first set away from -1, so the later assert shows that setting 0x60000
		// cleared the cache.
		game.cache.lastAssets = 7;
		form.setValue(0x60000, 1);
		assertTrue(UiManager.getInstance().isScaling());
		assertEquals(-1L, game.cache.lastAssets);
		assertEquals(1, form.getValue(0x60005, 0));
		form.setValue(0x70000, 3);
		assertEquals(3, form.getValue(0x70000, 0));

		// On channel 0, level 5 gives volume 255 and level 0 mutes it; on channel 1, level 3 gives
		// 153 and plays sound id 6.
		form.setValue(0x80000, 5);
		assertEquals(255, sound.getVolume(0));
		form.setValue(0x80000, 0);
		assertTrue(sound.isMuted(0));
		assertEquals(0, form.getValue(0x80000, 0));

		form.setValue(0x90000, 3);
		assertEquals(153, sound.getVolume(1));
		assertFalse(sound.isMuted(1));
		assertEquals(game.sounds.ids[6], sound.getPlayed());
		// The volume is changed behind the form's back. Setting the same level again must leave it
		// at 7, so the form only applies a level that changed.
		sound.setVolume(1, 7);
		sound.apply();
		form.setValue(0x90000, 3); // unchanged: not applied
		assertEquals(7, sound.getVolume(1));

		game.cache.lastFunds = 10;
		form.setValue(0xA0000, 1);
		assertEquals(1, form.getValue(0xA0000, 0));
		assertEquals(-1, game.cache.lastFunds);

		// Mode -1 sets FLAG_FULLSCREEN on the window; mode 1 clears it.
		form.setValue(0xB0000, -1);
		assertEquals(-1, form.getValue(0xB0000, 0));
		int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		assertEquals(fullscreen, LineupFormTest.activity.getWindow().getAttributes().flags & fullscreen);
		form.setValue(0xB0000, 1);
		assertEquals(0, LineupFormTest.activity.getWindow().getAttributes().flags & fullscreen);
	}

	@Test
	public void moneyAndAmountText() {
		start();
		int[] system = Game.getInstance().systemData.values;
		Locale locale = Locale.getDefault();
		// The default locale is changed here, so finally puts it back for later tests in the same
		// JVM.
		try {
			Locale.setDefault(Locale.CHINA);
			system[20] = 0;
			assertEquals("1,234万日元", BaseForm.formatMoney("万日元", 1234));
			assertEquals("\\-1,234,567", BaseForm.formatMoney("\\", -1234567));
			assertEquals("25万", BaseForm.formatAmount("万", 25));
			assertEquals("3个", BaseForm.localizeWithNumber("%s个", 3));
			system[20] = 1;
			// With systemData[20] at 1, the expected dollar text is a hundredth of the yen amount.
			// 1234万 is 12,340,000, which reads $123.4k; 123456元 reads $1,234; \1234 reads $12. The
			// unit 点 keeps its own text.
			assertEquals("$123.4k", BaseForm.formatMoney("万", 1234));
			assertEquals("$1,234", BaseForm.formatMoney("元", 123456));
			assertEquals("$12", BaseForm.formatMoney("\\", 1234));
			assertEquals("12点", BaseForm.formatMoney("点", 1234));

			// Under the US locale, 万 turns into k at ten times the number: 1234万 reads ¥12,340k
			// and 25万 reads 250k.
			Locale.setDefault(Locale.US);
			system[20] = 0;
			assertEquals("¥12,340k", BaseForm.formatMoney("万日元", 1234));
			assertEquals("¥1,234", BaseForm.formatMoney("元", 1234));
			assertEquals("¥1,234", BaseForm.formatMoney("\\", 1234));
			assertEquals("250k", BaseForm.formatAmount("万", 25));
			assertEquals("1,000", BaseForm.formatAmount("个", 1000));
			assertEquals("a b", BaseForm.localizeWithText("a %s", "b"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void dialogOpensOverFormAndConfirmEndsIt() {
		LineupForm lineup = (LineupForm) start();
		// DOWN moves the selection to 2 first, so the assert after the dialog shows the form kept
		// its state under it.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		lineup.showDialog("title", "content");
		frames(300);
		assertTrue(form() instanceof MessageForm);
		// Confirm ends the MessageForm, and the lineup form is current again, still at step 0.
		key(KeyEvent.KEYCODE_ENTER);
		frames(100);
		assertSame(lineup, form());
		assertEquals(2, lineup.getValue(0x20000, 0));
		assertEquals("LineupForm:0", lineup.toString());
	}

	@Test
	public void frameBoundsAndArrows() {
		LineupForm lineup = (LineupForm) start();
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		int[] bounds = lineup.drawFrame(new Graphics(bitmap), 200, 160, "t", 10, 4, 6, 30, 1 | 2 | 4);
		assertArrayEquals(new int[] { 56, 220, 200, 20, 60, 210, 194, 30 }, bounds);
		// The pixels sampled lie on the left and right arrows.
		assertEquals(0xFFFFB300, bitmap.getPixel(84 + 12, 47 + 8)); // left arrow
		assertEquals(0xFFFFB300, bitmap.getPixel(153 + 4, 47 + 9)); // right arrow

		lineup.showDialog("title", "content");
		// Erasing to 0 makes a missing arrow read as 0.
		bitmap.eraseColor(0);
		// With the dialog current, the lineup form no longer draws its arrows.
		lineup.drawFrame(new Graphics(bitmap), 200, 160, "t", 10, 4, 6, 30, 1 | 2 | 4);
		assertEquals(0, bitmap.getPixel(84 + 12, 47 + 8));
	}

	@Test
	public void focusOnlyForCurrentFormWithWindow() {
		LineupForm lineup = (LineupForm) start();
		// Focus needs the form to be current and input not restricted by the keyguard. Restricted
		// input turns it off, and so does a dialog opened over the form.
		assertTrue(lineup.isActiveFocus());
		KeyguardManager keyguard = (KeyguardManager) LineupFormTest.activity
				.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(keyguard).setinRestrictedInputMode(true);
		assertFalse(lineup.isActiveFocus());
		shadowOf(keyguard).setinRestrictedInputMode(false);
		lineup.showDialog("title", "content");
		assertFalse(lineup.isActiveFocus());
	}
}
