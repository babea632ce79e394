package widget;

/** The layers that forms take input through. */
public final class Widgets {
	public static final KeyLayer keyLayer = new KeyLayer();

	public static final TouchLayer touchLayer = new TouchLayer();
}
