/*
 * Shows a scrolling list of entries read from the lineup.dat archive, three rows at a time, and
 * lets the user follow the selected entry's web link. loadAssets fills static image and entry
 * arrays shared by every instance; onEnter runs it while the images are still null. onUpdate moves
 * the selection with held keys, keeps it inside the visible window and switches between mode 0
 * (browsing) and mode 1 (a link confirmation panel). draw renders that state and registers touch
 * areas tagged with LIST_TOKEN and SCROLL_TOKEN, the keys that getValue and setValue map to
 * selected and scrollOffset.
 */
package app.lineup;

import game.Game;
import kairo.android.core.TouchOptions;
import kairo.android.io.Assets;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import kairo.android.ui.UiManager;
import kairo.android.util.Archive;
import kairo.android.util.Strings;
import widget.TouchLayer;

public final class LineupForm extends BaseForm {
	/**
	 * tick cycles 0..19 and drives the two-frame arrows; frame keeps growing and drives the pulse;
	 * scrollOffset is the first visible row.
	 */
	private int frame, tick, scrollOffset, selected, mode;

	private static LineupEntry[] lineups;

	private static String[] ICON_NAMES = { "lineup_window.png",
			"lineup_parts.png", "lineup.png" };

	/**
	 * Design widths of the three images; drawing scales source rectangles by each image's decoded
	 * width over these values.
	 */
	private static int[] ICON_SIZES = { 320, 512, 128 };

	private static Image[] lineupIcons;

	private boolean initialized;

	public LineupForm() {
		super(1);
	}

	public static void loadAssets() {
		try {
			Archive dataFile;
			// lineupIcons is assigned before the text is read, so onEnter's null check on it
			// decides whether loading runs again; exceptions here are ignored.
			dataFile = new Archive(Assets.read("lineup.dat"));
			lineupIcons = new Image[ICON_NAMES.length];
			for (int i = 0; i < lineupIcons.length; ++i) {
				byte[] data = dataFile.getEntry(ICON_NAMES[i]);
				lineupIcons[i] = Image.decode(data);
			}
			byte[] data;
			String content;

			data = dataFile.getEntry("lineup.txt");
			content = new String(data).trim();
			// Each line of the trimmed text becomes one LineupEntry, in order.
			String[] lines = Strings.split(content, "\n");

			lineups = new LineupEntry[lines.length];
			for (int i = 0; i < lines.length; ++i) {
				lineups[i] = new LineupEntry(lines[i]);
			}
		} catch (Exception e) {
		}
	}

	private static void drawScaledIcon(Graphics g, int iconIndex, int dstX, int dstY,
			int srcX, int srcY, int srcW, int srcH) {
		// Example: a parts sheet decoded 1024 wide gives scale 2, so source 1, 74, 254, 70 reads
		// 2, 148, 508, 140 while the destination stays 254 by 70; the added 0.1 keeps a product
		// such as 2.9999 from truncating a pixel short.
		double scale = ((double) lineupIcons[iconIndex].getWidth()) / ICON_SIZES[iconIndex];
		int x = (int) (srcX * scale + 0.1);
		int y = (int) (srcY * scale + 0.1);
		int w = (int) (srcW * scale + 0.1);
		int h = (int) (srcH * scale + 0.1);
		g.drawImage(lineupIcons[iconIndex], dstX, dstY, srcW, srcH, x, y, w, h);
	}

	/**
	 * Same scaling, always on the parts sheet, but with its own destination size so a slice can be
	 * stretched.
	 */
	private static void drawSheetPart(Graphics g, int x, int y, int w, int h, int u, int v,
			int sw, int sh) {
		double s = ((double) lineupIcons[1].getWidth()) / ICON_SIZES[1];
		int sx = (int) (u * s + 0.1);
		int sy = (int) (v * s + 0.1);
		int sw2 = (int) (sw * s + 0.1);
		int sh2 = (int) (sh * s + 0.1);
		g.drawImage(lineupIcons[1], x, y, w, h, sx, sy, sw2, sh2);
	}

	/**
	 * Shared result buffer of drawScrollThumb; the next call overwrites it.
	 */
	private static int[] pieceBounds = new int[2];

	public static int[] drawScrollThumb(Graphics g, int xOffset, int yStart,
			int totalLen, int index, int count, int visibleRows, boolean selected) {

		// Clamping count to visibleRows - 1 caps the thumb at the full track: count 0 with 3 rows
		// gives ucount 3 and pieceH equal to totalLen.
		if (count < visibleRows - 1)
			count = visibleRows - 1;
		if (count < 0)
			count = 0;

		int pieceY;
		int pieceH;

		// Example: totalLen 218, count 9, visibleRows 3 and index 2 give pieceY = yStart + 43 and
		// pieceH = 65.
		int ucount = count + 1;
		pieceY = yStart + totalLen * index / ucount;
		pieceH = totalLen * visibleRows / ucount;
		// A thumb near the end is cut so it never passes yStart + totalLen; a null return means
		// nothing was drawn.
		if (pieceY + pieceH > yStart + totalLen) {
			pieceH = yStart + totalLen - pieceY;
		}

		if (pieceH <= 0) {
			return null;
		}

		int baseV = 0;
		// A selected thumb uses sheet rows 46 units lower.
		int selectedV = baseV + 46;
		if (selected) {
			baseV = selectedV;
		}

		// Two-unit caps at top and bottom, with the middle stretched to pieceH - 2 between them.
		drawScaledIcon(g, 1, xOffset - 2, pieceY, 1, baseV + 145, 12, 2);
		int midLen = pieceH - 2;
		drawSheetPart(g, xOffset - 2, pieceY + 1, 12, midLen, 1, baseV + 146, 12,
				67 - 24);
		drawScaledIcon(g, 1, xOffset - 2, pieceY + pieceH - 2, 1, baseV + 188, 12,
				2);

		pieceBounds[0] = pieceY;
		pieceBounds[1] = pieceH;
		return pieceBounds;
	}

	@Override
	public final int getValue(int key, int param) {
		int retval = 0;
		// LIST_TOKEN and SCROLL_TOKEN differ from every setting key BaseForm handles; other keys
		// are forwarded with their low 16 bits cleared.
		switch (key & 0xFFFF0000) {
		case LIST_TOKEN:
			retval = selected;
			break;
		case SCROLL_TOKEN:
			retval = scrollOffset;
			break;
		default:
			retval = super.getValue((key & 0xFFFF0000), param);
		}
		return retval;
	}

	@Override
	public final void setValue(int key, int value) {
		// The low 16 bits of the key are ignored here; selected or scrollOffset take the value
		// passed.
		switch (key & 0xFFFF0000) {
		case LIST_TOKEN:
			selected = value;
			break;
		case SCROLL_TOKEN:
			scrollOffset = value;
			break;
		default:
			super.setValue((key & 0xFFFF0000), value);
		}
	}

	private void setMode(int mode) {
		// mode indexes MODE_PARTS, so only 0 and 1 are valid.
		int[] modeParts = MODE_PARTS[mode];
		if (modeParts != null) {
			setMenuLabels(Game.menuLabels[modeParts[0]],
					Game.menuLabels[modeParts[1]]);
		}
		this.mode = mode;
	}

	private static final int[][] MODE_PARTS = {
			{ 0, 2 }, // IDLE
			{ 0, 2 }, // OPEN_LINK
	};

	@Override
	public void draw(Graphics g) {
		int fontSize = g.getFont().getSize();
		int scale = g.getScale();
		g.save();
		// Scaling by 240/320 lets the layout use 320-unit coordinates; the font size and scale are
		// restored in finally even if drawing throws.
		int xscale = g.getScale() * 240 / 320;
		g.setScale(xscale);
		try {
			Font font = g.getFont();

			drawScaledIcon(g, 0, 0, 0, 0, 0, 320, 320);

			font.setSize(16);
			g.setColor(27, 158, 250);
			g.drawString("晨光资讯", 160, 14, 2);
			font.setSize(0);
			g.setColor(255, 255, 255);

			// Rows start at y 53 and are 73 apart; slots past the last entry stay empty but still
			// advance ypos.
			int ypos = 123 - 70;
			int drawCount = 0;
			for (int i = scrollOffset; drawCount < 3; ++drawCount, ++i) {
				if (i < lineups.length) {
					LineupEntry e = lineups[i];
					if (i == selected) {
						// Selected backdraw
						drawScaledIcon(g, 1, 33, ypos, 1, 1, 254, 70);

						// Arrow
						drawScaledIcon(g, 1, 110, ypos + 47, tick / 10 * 21 + 299, 26,
								20, 22);
						drawScaledIcon(g, 1, 252, ypos + 45, tick / 10 * 30 + 280, 1,
								29, 24);
					} else {
						drawScaledIcon(g, 1, 33, ypos, 1, 74, 254, 70);
					}

					TouchOptions options = new TouchOptions().setMargins(120, -10, 3, 3);
					// Touch areas are drawn at alpha 64 while the confirmation panel is open.
					if (mode != 0) {
						options.alpha = 64;
					}

					// Each row's area is tagged LIST_TOKEN_START | i, carrying its entry index in
					// the low bits.
					TouchLayer.addArea(g, 11, 33, ypos, 254, 70, 
							LIST_TOKEN_START | i, options);

					drawScaledIcon(g, 2, 42, ypos + 8, e.gridX, e.gridY, 57, 57);

					if (e.descLines.length > 0)
						g.drawString(e.descLines[0], 195, (int) ((drawCount * 55 + 123 + 12 - 80) * 1.34),
								2);
					if (1 < e.descLines.length) {
						g.drawString(e.descLines[1], 195, (int) ((drawCount * 55 + 123 + 12 + 14 - 80) * 1.34),
								2);
					}
				}

				ypos += 73;
			}

			// The scrollbar area receives the entry count, the three visible rows and LIST_TOKEN.
			TouchOptions options = TouchOptions
					.of(new int[] { lineups.length, 3, LIST_TOKEN });
			if (mode != 0) {
				options.alpha = 64;
			}
			TouchLayer.addArea(g, 15, 293, 52, 8, 218, 
					SCROLL_TOKEN, options);

			// The footer names where the selected entry links to; kinds other than 1 and 2 show no
			// footer text.
			LineupEntry e = lineups[selected];
			g.setColor(255, 255, 255);
			font.setSize(14);
			if (e.kind == LISTTYPE_MAP) {
				g.drawString("跳转到晨光公园", 160, 291, 2);
			} else if (e.kind == LISTTYPE_APPS) {
				g.drawString("跳转到应用介绍页面", 160, 291, 2);
			}

			int arrowFrame = tick / 10;
			drawScaledIcon(g, 1, 13, 290, arrowFrame * 40 + 341, 1, 38, 30);
			drawScaledIcon(g, 1, 272, 290, arrowFrame * 36 + 420, 1, 35, 30);

			if (mode == 1) {
				// Mode 1 overlays the confirmation panel with its link button.
				drawSheetPart(g, 0, 103, 320, 128, 258, 2, 20, 128);

				drawScaledIcon(g, 1, 96, 193, 147, 175, 127, 28);
				TouchLayer.drawFocus(g, 96, 193, 127, 28);

				if (!touchLayer.isPressed()) {
					// Pulsing highlight over the link button
					int pulse = frame / 2 % 16 * 2;
					// frame / 2 % 16 steps 0..15: at step 10 pulse is 20 and shade 72, and the
					// copy grows by pulse wide and pulse / 2 high while shifting by half of each,
					// so it stays centered on the button at 96, 193.
					int shade = 192 - frame / 2 % 16 * 12;
					if (shade < 0) {
						shade = 0;
					}
					g.setBlend(1, shade, 255 - shade);
					drawSheetPart(g, 96 - pulse / 2, 263 - pulse / 4 - 70, 127 + pulse,
							28 + pulse / 2, 147, 175, 127, 28);
					g.setBlend(0, 255, 0);
				}

				font.setSize(16);
				g.setColor(255, 255, 255);
				if (e.kind == LISTTYPE_MAP) {
					g.drawString("链接到晨光公园", 160, 142, 2);
				} else {
					g.drawString("链接到应用介绍页面", 160, 142, 2);
				}
				g.drawString("进入网站", 160, 199, 2);

				drawScaledIcon(g, 1, 8, 194, arrowFrame * 32 + 280, 49, 31, 32);
				// The right arrow reads its frames in the opposite order from the left one.
				drawScaledIcon(g, 1, 280, 194, 256 + 31 + 89 - arrowFrame * 32, 49,
						31, 32);
			}

		} finally {
			g.getFont().setSize(fontSize);
			g.setScale(scale);
			g.restore();
		}
	} 

	private static final int LIST_TOKEN = 0x20000;

	private static final int LIST_TOKEN_START = LIST_TOKEN | 0x00;

	private static final int SCROLL_TOKEN = 0x40000;

	private static final int LISTTYPE_MAP = 1;

	private static final int LISTTYPE_APPS = 2;

	@Override
	public boolean onEnter() {
		super.onEnter();
		if (lineupIcons == null) {
			loadAssets();
		}
		// Each entry starts on the second entry with the list scrolled to the top, in browsing
		// mode, with cleared counters.
		selected = 1;
		scrollOffset = 0;
		tick = 0;
		frame = 0;
		initialized = true;
		
		setMode(0);

		return true;
	}

	@Override
	public boolean onUpdate() {
		tick = (tick + 1) % 20;

		frame = (frame + 1) % Integer.MAX_VALUE;

		if (mode == 0) {
			int totallen = lineups.length;
			if (totallen > 0) {
				// Holding key 0x20000 or 0x80000 moves the selection one entry per update,
				// wrapping at both ends.
				if (ui.isKeyHeld(0x20000)) {
					selected = (selected - 1 + totallen) % totallen;
				} else if (ui.isKeyHeld(0x80000)) {
					selected = (selected + 1) % totallen;
				}
				if (totallen > 0) {
					// Example: with 10 entries, wrapping up from 0 to 9 sets scrollOffset to 7,
					// the last full window; the while loop pulls the offset back while fewer than
					// three rows would remain.
					if (selected >= scrollOffset + 3) {
						scrollOffset = selected - 2;
					}

					if (selected < scrollOffset) {
						scrollOffset = selected;
					}

					while (scrollOffset > 0 && totallen < scrollOffset + 3) {
						--scrollOffset;
					}
				}
			}

			LineupEntry e = lineups[selected];

			// Only an entry with a nonzero kind opens the confirmation; otherwise command 2 closes
			// the form.
			if (ui.isKeyPressed(0x100000) && e.kind != 0) {
				setMode(1);
			} else {
				if (Game.isCommandPressed(2)) {
					return close();
				}
			}
		} else if (mode == 1) {
			if (ui.isKeyPressed(0x100000)) {
				LineupEntry e = lineups[selected];

				// Confirming on kind 1 or 2 returns to browsing before opening the URL; other
				// kinds leave the panel open, and command 2 cancels it.
				if (e.kind == LISTTYPE_MAP) {
					setMode(0);
					UiManager.openUrl(e.url);
					return true;
				} else if (e.kind == LISTTYPE_APPS) {
					setMode(0);
					UiManager.openUrl(e.url);
					return true;
				}
			} else if (Game.isCommandPressed(2)) {
				setMode(0);
			}
		}
		
		// A repaint is requested after every update in either mode.
		frameLimiter.requestRepaint();
		
		return true;
	}

	@Override
	public boolean onExit() {
		return true;
	}

	@Override
	public String toString() {
		return "LineupForm:" + mode;
	}
}
