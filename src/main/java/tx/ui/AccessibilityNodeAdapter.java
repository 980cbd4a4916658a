/*
 * Passes each accessibility node provider callback straight to a ProxyHandler: node creation, text
 * search and actions all go to the delegate, and this class adds no logic of its own.
 */
package tx.ui;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class AccessibilityNodeAdapter extends AccessibilityNodeProvider {

	final ProxyFactory.ProxyHandler delegate;

	AccessibilityNodeAdapter(ProxyFactory.ProxyHandler delegate) {
		this.delegate = delegate;
	}

	@Override
	public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
		// The cast throws ClassCastException if fetch returns anything other than an
		// AccessibilityNodeInfo.
		return (AccessibilityNodeInfo) this.delegate.fetch(virtualViewId);
	}

	@Override
	public List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
		return this.delegate.query(text, virtualViewId);
	}

	@Override
	public boolean performAction(int virtualViewId, int action, Bundle arguments) {
		return this.delegate.handle(virtualViewId, action, arguments);
	}
}
