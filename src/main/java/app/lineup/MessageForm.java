package app.lineup;

import kairo.android.core.Modal;
import kairo.android.ui.Graphics;

/**
 * A message in a window, opened over the current form. Confirm moves its step, which ends it
 * through FrameLimiter while it stays in phase 0.
 */
public final class MessageForm extends BaseForm implements Modal {
	public int phase, step;

	private final String title, content;

	private MessageForm(String title, String content) {
		super(4);
		this.title = title;
		this.content = content;
	}

	public static MessageForm create(String title, String content) {
		MessageForm form = new MessageForm(title, content);
		FrameLimiter.getInstance().open(form, true);
		return form;
	}

	@Override
	public boolean onUpdate() {
		if (ui.isKeyPressed(0x100000)) {
			++step;
		}
		// The window's arrows animate.
		frameLimiter.requestRepaint();
		return true;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		int[] b = drawFrame(g, 200, 120, title, 8, 8, 8, 40, 1 | 2 | 4);
		g.setColor(255, 255, 255);
		g.drawString(content, 120, b[4] + 8, 2);
	}
}
