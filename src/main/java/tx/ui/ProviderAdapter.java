/*
 * Adapts a PlatformCompat to the ApiBridge.ServiceCallback interface by forwarding each call and
 * unwrapping PlatformItem results with get(). Single lookups return null when the compat returns
 * null. queryList unwraps every element into a new list in the same order. handleCommand passes
 * its three arguments through unchanged and returns the compat's answer.
 */
package tx.ui;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class ProviderAdapter implements ApiBridge.ServiceCallback {
	ProviderAdapter(PlatformCompat.KitKatImpl callback1, PlatformCompat callback) {
		this.kitKatImpl = callback1;
		this.compat = callback;
	}

	final PlatformCompat.KitKatImpl kitKatImpl;

	@Override
	public Object getItem(int id) {
		PlatformItem nodeInfo = this.compat.getItem(id);
		return nodeInfo == null ? null : nodeInfo.get();
	}

	@Override
	public List queryList(String query, int mode) {
		List nodeInfos = this.compat.queryItems(query, mode);
		List resultList = new ArrayList();
		int i = 0;
		int size = nodeInfos.size();
		// get() is called on each element without a check, so every element must be a non-null
		// PlatformItem; an empty list gives an empty result.
		while (i < size) {
			resultList.add(((PlatformItem) nodeInfos.get(i)).get());
			i++;
		}
		return resultList;
	}

	@Override
	public boolean handleCommand(int nodeId, int actionId, Bundle data) {
		return this.compat.performAction(nodeId, actionId, data);
	}

	final PlatformCompat compat;

	@Override
	public Object getValue(int id) {
		// Unlike getItem, this looks the id up through getPreviousItem before unwrapping.
		PlatformItem nodeInfo = this.compat.getPreviousItem(id);
		return nodeInfo == null ? null : nodeInfo.get();
	}
}
