/*
 * Stand-in for the sign-in and billing SDK (com.quicksdk), which can't be had here: only what the
 * game calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;

public class Sdk {
	private static final Sdk INSTANCE = new Sdk();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	/** Nothing to set up here: answers the init notifier at once. */
	public void init(Activity activity, String productCode, String productKey) {
		if (QuickSDK.getInstance().initNotifier != null)
			QuickSDK.getInstance().initNotifier.onSuccess();
	}

	/** Without a channel exit dialog there is nothing to confirm or release. */
	public void exit(Activity activity) {
	}
}
