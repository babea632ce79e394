// Stand-in for the game's engine: a named asset.
package kairo.android.ui;

import kairo.android.io.Assets;

public final class Resource {
	public final byte[] data;

	private Resource(byte[] data) {
		this.data = data;
	}

	public static Resource load(String name) {
		return new Resource(Assets.read(name));
	}
}
