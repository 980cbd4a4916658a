/*
 * Adapts Android's AccessibilityNodeProvider to an ApiBridge.ServiceCallback: each framework
 * callback goes straight to one callback method, and node results are cast to
 * AccessibilityNodeInfo, so all node building and action handling lives in the callback.
 */
package tx.ui;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class AccessibilityProviderAdapter extends AccessibilityNodeProvider {

	final ApiBridge.ServiceCallback provider;

	AccessibilityProviderAdapter(final ApiBridge.ServiceCallback provider) {
		super();
		this.provider = provider;
	};

	@Override
	public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
		return (AccessibilityNodeInfo) provider.getItem(virtualViewId);
	}

	@Override
	public List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
		return provider.queryList(text, virtualViewId);
	}

	@Override
	public AccessibilityNodeInfo findFocus(int focus) {
		// The focus type is passed as the lookup key to getValue, not to getItem.
		return (AccessibilityNodeInfo) provider.getValue(focus);
	}

	@Override
	public boolean performAction(int virtualViewId, int action, Bundle arguments) {
		return provider.handleCommand(virtualViewId, action, arguments);
	}
}
