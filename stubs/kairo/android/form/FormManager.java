// Stand-in for the game's engine: keeps the current form and runs its frames.
package kairo.android.form;

import java.io.IOException;

import kairo.android.ui.IApplication;
import kairo.android.ui.UiManager;

public class FormManager {
	private Form current, below;

	private boolean repaint;

	/** Makes the form current, over the current one when over is set, and enters it. */
	public void open(Form form, boolean over) {
		below = over ? current : null;
		current = form;
		onEnter();
	}

	public void onEnter() {
		current.onEnter();
		repaint = true;
	}

	/**
	 * Updates the current form and drops it once closed: the form under it comes back, and with
	 * none left the activity finishes.
	 */
	protected void onUpdate() {
		try {
			if (current.status != Form.CLOSED) {
				current.onUpdate();
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (current.status == Form.CLOSED) {
			current.onExit();
			if (below == null) {
				IApplication.getInstance().finish();
				return;
			}
			current = below;
			below = null;
			repaint = true;
		}
	}

	protected void onFrameEnd() {
		UiManager.getInstance().getDisplay().invalidate();
	}

	public Form getCurrentForm() {
		return current;
	}

	public void requestRepaint() {
		repaint = true;
	}

	public void runFrame() {
		UiManager ui = UiManager.getInstance();
		ui.getDisplay().processEvents();
		ui.update();
		onUpdate();
		if (repaint) {
			repaint = false;
			ui.getDisplay().render(current);
		}
		onFrameEnd();
	}
}
