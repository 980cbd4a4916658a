/*
 * Wraps a three-callback handler (handle a code and argument with extras, fetch by index, query by
 * text and count) in an AccessibilityNodeAdapter and returns it as a plain Object.
 */
package tx.ui;

import android.os.Bundle;

import java.util.List;

class ProxyFactory {
	interface ProxyHandler {
		boolean handle(int code, int arg, Bundle extras);

		Object fetch(int index);

		List query(String text, int count);

	}

	public static Object wrap(ProxyHandler handler) {

		AccessibilityNodeAdapter adapter = new AccessibilityNodeAdapter(handler);
		return adapter;
	}
}
