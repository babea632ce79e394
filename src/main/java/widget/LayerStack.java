package widget;

import kairo.android.ui.UiManager;

/** Chooses the layer that takes the display's touches. */
public final class LayerStack {
	private static LayerStack instance;

	public static LayerStack getInstance() {
		if (instance == null) {
			instance = new LayerStack();
		}
		return instance;
	}

	public void setActive(KeyLayer layer) {
		UiManager.getInstance().setTouchListener(layer);
	}
}
