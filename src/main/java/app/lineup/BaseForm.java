/*
 * Base screen for the app's forms. onEnter caches the shared application, game, UI, frame-limiter
 * and input-layer singletons that subclasses then use. Static helpers localize text and format
 * money and counts by locale and by a dollar-display flag kept in systemData. getValue and
 * setValue map the upper 16 bits of a key to stored settings, and setValue also pushes each change
 * to sound, scaling, display mode or caches. drawFrame draws a centered window and returns its
 * outer and inner edges.
 */
package app.lineup;

import android.app.KeyguardManager;
import android.content.Context;

import java.io.IOException;

import game.Game;
import kairo.android.core.Modal;
import kairo.android.form.Form;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.Resource;
import kairo.android.ui.Sound;
import kairo.android.ui.UiManager;
import kairo.android.util.Bits;
import kairo.android.util.Lang;
import kairo.android.util.Strings;
import widget.KeyLayer;
import widget.LayerStack;
import widget.TouchLayer;
import widget.Widgets;

public class BaseForm extends Form {
	protected IApplication app;

	protected MessageForm dialog;

	protected UiManager ui;

	protected FrameLimiter frameLimiter;

	protected KeyLayer keyLayer;

	protected TouchLayer touchLayer;

	private int selectedIndex;

	/**
	 * Allocated on the first drawFrame call and returned to callers; the same array is refilled on
	 * every call, so its contents change with the next drawFrame.
	 */
	private int[] bounds;

	private int drawCount, frameCount;

	protected Game gameState;

	/**
	 * Advances once per drawFrame call made while this form is the active one, driving the arrow
	 * bob.
	 */
	private int animTick = 0;

	protected BaseForm(int type) {
		super(type);
	}

	/**
	 * Builds a MessageForm and returns what onDialogClosed reports for it; the base hook returns
	 * true unless a subclass overrides it.
	 */
	protected final boolean showDialog(String title, String content) {
		dialog = MessageForm.create(title,
				content);
		return onDialogClosed(dialog);
	}

	public boolean onDialogClosed(Modal dialog) {
		return true;
	}

	public static String localize(String str) {
		return Lang.translate(str);
	}

	public static String localizeWithNumber(String template, int value) {
		return Strings.format(Lang.translate(template), String.valueOf(value));
	}

	public static String localizeWithText(String template, String value) {
		return Strings.format(Lang.translate(template), value);
	}

	public static String formatMoney(String currency, long amount) {
		// values[20] is the same flag setValue writes under key 0xA0000; 1 means amounts are shown
		// in dollars.
		boolean dollars = Game.getInstance().systemData.values[20] == 1;
		// Example: amount 1234 gives "$123.4k" in dollar mode and "¥12,340k" outside the default
		// locale; in the default locale it falls through to the suffix form at the end.
		if (currency.equals("万日元") || currency.equals("万")) {
			if (dollars) {
				return "$" + formatDigits(amount / 10) + "." + (amount % 10)
						+ "k";
			} else if (!Lang.isDefaultLocale()) {
				return "¥" + formatDigits(10L * amount) + "k";
			}
		} else if (currency.equals("元")) {
			if (dollars) {
				return "$" + formatDigits(amount / 100);
			} else if (!Lang.isDefaultLocale()) {
				return "¥" + formatDigits(amount);
			}
		} else if (currency.equals("\\")) {
			if (dollars) {
				return "$" + formatDigits(amount / 100);
			} else if (!Lang.isDefaultLocale()) {
				return "¥" + formatDigits(amount);
			}
			// The default locale keeps the backslash as a prefix instead of a suffix.
			return "\\" + formatDigits(amount);
		}

		// Any other currency text, and the cases above that did not return, get the number
		// followed by the currency text.
		if (dollars) {
			return formatDigits(amount / 100) + currency;
		} else {
			return formatDigits(amount) + currency;
		}
	}

	/**
	 * Walks the digits from the right, putting a comma before every third one, then restores the
	 * sign: -1234567 becomes "-1,234,567" and 999 stays "999".
	 */
	private static String formatDigits(long l) {
		boolean negative = l < 0;
		String s = String.valueOf(Math.abs(l));
		String r = "";
		for (int i = s.length() - 1, j = 0; i >= 0; --i, ++j) {
			if (j > 0 && j % 3 == 0) {
				r = ',' + r;
			}
			r = s.charAt(i) + r;
		}
		return negative ? "-" + r : r;
	}

	/**
	 * Outside the default locale a unit containing 万 is shown as thousands, so 25 becomes "250k";
	 * any other unit is dropped.
	 */
	public static String formatAmount(String str, long l) {
		if (Lang.isDefaultLocale()) {
			return formatDigits(l) + str;
		} else if (str.contains("万")) {
			return formatDigits(10 * l) + "k";
		} else {
			return formatDigits(l);
		}
	}

	protected static boolean isRegionFlag() {
		return Lang.isDefaultLocale();
	}

	public static int unpackOffset(int x) {
		return (x - 0x10);
	}

	/**
	 * Keeps only the low 16 bits of y, so x should carry high bits only: packParams(0x20000, 5) is
	 * 0x20005, and y = -1 adds 0xFFFF.
	 */
	public static int packParams(int x, int y) {
		return x | ((short) y & 0x00ffff);
	}

	public static int padOffset(int x) {
		return (x + 4);
	}
	
	public static Resource getResource(String path) {
		return Resource.load(path);
	}

	@Override
	public boolean onEnter() {
		// These references stay null until onEnter runs, so a subclass calls super.onEnter before
		// using them.
		app = IApplication.getInstance();
		gameState = Game.getInstance();
		ui = UiManager.getInstance();
		frameLimiter = FrameLimiter.getInstance();
		keyLayer = Widgets.keyLayer;
		touchLayer = Widgets.touchLayer;
		selectedIndex = -1;

		// Clears input left over from before this form was entered.
		ui.clearInput();

		LayerStack.getInstance().setActive(this.touchLayer);
		return true;
	}

	@Override
	public boolean onUpdate() throws IOException, InterruptedException {
		frameCount = (frameCount + 1) % Integer.MAX_VALUE;
		return true;
	}

	@Override
	public boolean onExit() {
		LayerStack.getInstance().setActive(this.touchLayer);
		return true;
	}

	@Override
	public void draw(Graphics g) {
		drawCount = (drawCount + 1) % Integer.MAX_VALUE;
	}

	/**
	 * Fills bounds with the outer edges in [0..3] (top, right, bottom, left, with the top lowered
	 * 16 for the title) and the inner panel edges in [4..7] (top, right, bottom, left). Example:
	 * width 200, height 160, side inset 8 and top and bottom insets 4 give outer 56, 220, 200, 20
	 * and inner 60, 212, 196, 28.
	 */
	protected final int[] drawFrame(Graphics g, int width, int height, String title,
			int sideInset, int topInset, int bottomInset, int arrowGap, int flags) {
		if (bounds == null) {
			bounds = new int[8];
		}
		gameState.drawWindow(g, width, height, 0, title);
		if (Game.isActiveForm(this)) {
			animTick = (animTick + 1) % Integer.MAX_VALUE;
			// Flag tests 1 and 2 draw the left and right arrows; animTick % 20 / 5 steps 0..3
			// every five frames, so each arrow moves outward and snaps back.
			if (Bits.isSet(flags, 1)) {
				TouchLayer.drawArrow(g, 120 - arrowGap - 6 - animTick % 20 / 5,
						(240 - height) / 2 + 7, gameState.images.values[9], 3, 16);
			}
			if (Bits.isSet(flags, 2)) {
				TouchLayer.drawArrow(g, animTick % 20 / 5 + (arrowGap + 120 + 3),
						(240 - height) / 2 + 7, gameState.images.values[9], 1, 18);
			}
		}
		bounds[0] = 120 - height / 2 + 16;
		bounds[3] = 120 - width / 2;
		bounds[1] = bounds[3] + width;
		bounds[2] = bounds[0] + height - 16;
		bounds[7] = bounds[3] + sideInset;
		bounds[5] = bounds[1] - sideInset;
		bounds[4] = bounds[0] + topInset;
		bounds[6] = bounds[2] - bottomInset;
		if (Bits.isSet(flags, 4)) {
			gameState.drawPanel(g, bounds[7], bounds[4], bounds[5], bounds[6]);
		}
		return bounds;
	}

	// The upper 16 bits of a key select the setting
	@Override
	public int getValue(int key, int arg) {
		// Key 0x10000 and any unknown key read as 0.
		int retval = 0;
		switch (key & 0xFFFF0000) {
		case 0x10000:
			retval = 0;
			break;
		case 0x60000:
			retval = gameState.viewData.values[10];
			break;
		case 0x70000:
			retval = gameState.viewData.values[11];
			break;
		case 0x80000:
			retval = gameState.systemData.values[3];
			break;
		case 0x90000:
			retval = gameState.systemData.values[4];
			break;
		case 0xA0000:
			retval = gameState.systemData.values[20];
			break;
		case 0xB0000:
			retval = gameState.systemData.values[19];
			break;
		}
		return retval;
	}

	@Override
	public void setValue(int key, int value) {
		Sound sound = Sound.getInstance();

		switch (key & 0xFFFF0000) {
		case 0x10000:
			// value is a bit index: value 2 selects input mode 4.
			ui.setInputMode(1 << value);
			break;
		case 0x60000:
			gameState.viewData.values[10] = value;
			// Only value 1 turns scaling on; the cache is then cleared and a repaint requested.
			ui.setScaling(value == 1);
			gameState.cache.clear();
			frameLimiter.requestRepaint();
			break;
		case 0x70000:
			gameState.viewData.values[11] = value;
			break;
		case 0x80000:
			// Volume steps scale by 51, so 5 gives 255 and 0 also mutes the channel; nothing
			// happens when the value is unchanged.
			if (gameState.systemData.values[3] != value) {
				gameState.systemData.values[3] = value;
				sound.setVolume(0, gameState.systemData.values[3] * 51);
				sound.setMuted(0, gameState.systemData.values[3] == 0);
				sound.apply();
			}
			break;
		case 0x90000:
			if (gameState.systemData.values[4] != value) {
				gameState.systemData.values[4] = value;
				sound.setVolume(1, gameState.systemData.values[4] * 51);
				sound.setMuted(1, gameState.systemData.values[4] == 0);
				sound.apply();
				// Channel 1 also plays sounds.ids[6] after a change.
				sound.play(gameState.sounds.ids[6]);
			}
			break;
		case 0xA0000:
			gameState.systemData.values[20] = value;
			// Every cached money figure is marked stale with -1 when the currency flag changes.
			gameState.cache.lastFunds = -1;
			gameState.cache.lastIncome = -1;
			gameState.cache.lastExpense = -1;
			gameState.cache.lastAssets = -1L;
			gameState.cache.lastPrice = -1;
			frameLimiter.requestRepaint();
			break;
		case 0xB0000:
			gameState.systemData.values[19] = value;
			// -1 is passed straight through; any other value restores the application's default
			// display mode.
			if (value == -1) {
				app.applyDisplayMode(-1);
			} else {
				app.applyDisplayMode(app.getDefaultDisplayMode());
			}
			gameState.cache.clear();
			frameLimiter.requestRepaint();
			// The display can be null, so the redraw flag is set only when it exists.
			if (ui.getDisplay() != null) {
				ui.getDisplay().setRedraw(true);
			}
			break;
		}
	}

	/**
	 * True only while this form is the frame limiter's current form, the lock screen is not
	 * restricting input, and the app is running with window focus.
	 */
	protected final boolean isActiveFocus() {
		if (this != FrameLimiter.getInstance().getCurrentForm()) {
			return false;
		}
		KeyguardManager km = (KeyguardManager) app
				.getSystemService(Context.KEYGUARD_SERVICE);
		return !km.inKeyguardRestrictedInputMode()
				&& app.isRunning()
				&& app.hasWindowFocus();
	}
}
