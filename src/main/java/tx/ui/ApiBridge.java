/*
 * Declares a four-method callback interface and a factory that wraps a given callback in an
 * adapter returned as a plain Object.
 */
package tx.ui;

import android.os.Bundle;

import java.util.List;

class ApiBridge
{
	interface ServiceCallback
	{
		Object getItem(int position);

		boolean handleCommand(int command, int flags, Bundle extras);

		Object getValue(int key);

		List queryList(String search, int limit);
	}

	public static Object create(ServiceCallback callback)
	{
		return new AccessibilityProviderAdapter(callback);
	}
}
