/*
 * Carries one platform object and hands it back unchanged.
 */
package tx.ui;

/**
 * An accessibility node of PlatformCompat: wraps the platform's node object, which get() hands
 * back unchanged.
 */
public class PlatformItem {
	private final Object item;

	public PlatformItem(Object item) {
		this.item = item;
	}

	public Object get() {
		return this.item;
	}
}
