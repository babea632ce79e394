/*
 * Holds the game's shared state in one instance made on first use: settings arrays, an image
 * table, sound ids and a cache of last-drawn values. It also draws windows and panels on the
 * 240-pixel screen, whose middle is 120. Forms reach all of it through getInstance. The first
 * getInstance call decodes arrows.png, so MainActivity makes it before opening the first form.
 */
package game;

import app.lineup.FrameLimiter;
import kairo.android.form.Form;
import kairo.android.io.Assets;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import kairo.android.ui.UiManager;

/** The game's state and the drawing its forms share. */
public final class Game {
	private static Game instance;

	// The soft-key words: OK, cancel, back
	public static String[] menuLabels = { "确定", "取消", "返回" };

	public final Settings systemData = new Settings(32);

	public final Settings viewData = new Settings(16);

	public final Images images = new Images();

	public final Sounds sounds = new Sounds();

	public final Cache cache = new Cache();

	private Game() {
		// Image slot 9 is filled only here, so any draw that uses it needs getInstance to have run
		// first.
		images.values[9] = Image.decode(Assets.read("arrows.png"));
	}

	public static Game getInstance() {
		if (instance == null) {
			instance = new Game();
		}
		return instance;
	}

	/**
	 * Only the form FrameLimiter runs now gets true, so a form with a MessageForm opened over it
	 * gets false.
	 */
	public static boolean isActiveForm(Form form) {
		return FrameLimiter.getInstance().getCurrentForm() == form;
	}

	// Command 2 is back
	public static boolean isCommandPressed(int command) {
		// Any command other than 2 gives false, whatever keys are down.
		return command == 2 && UiManager.getInstance().isKeyPressed(UiManager.KEY_BACK);
	}

	/** A window of the given size centred on the screen, moved down by offset, with its title. */
	public void drawWindow(Graphics g, int width, int height, int offset, String title) {
		// For example, width 200, height 120 and offset 8 give left 20 and top 68.
		int left = 120 - width / 2, top = 120 - height / 2 + offset;
		// save and restore keep the caller's colour, which the three setColor calls below change.
		g.save();
		g.setColor(24, 40, 96);
		g.fillRect(left, top, width, height);
		g.setColor(27, 158, 250);
		g.fillRect(left, top, width, 16);
		g.setColor(255, 255, 255);
		// The title is centred on x 120 (anchor 2), 2 pixels down inside the 16-pixel title bar.
		g.drawString(title, 120, top + 2, 2);
		g.restore();
	}

	public void drawPanel(Graphics g, int left, int top, int right, int bottom) {
		g.save();
		g.setColor(8, 16, 48);
		g.fillRect(left, top, right - left, bottom - top);
		g.restore();
	}

	public static final class Settings {
		public final int[] values;

		Settings(int size) {
			values = new int[size];
		}
	}

	public static final class Images {
		public final Image[] values = new Image[10];
	}

	public static final class Sounds {
		public final int[] ids = { 0, 1, 2, 3, 4, 5, 6 };
	}

	/** Values last drawn; -1 has them drawn anew. */
	public static final class Cache {
		public int lastFunds, lastIncome, lastExpense, lastPrice;

		public long lastAssets;

		public void clear() {
			// BaseFormTest expects setting 0x60000 to set lastAssets to -1 and setting 0xA0000 to
			// set lastFunds to -1.
			lastFunds = lastIncome = lastExpense = lastPrice = -1;
			lastAssets = -1L;
		}
	}
}
