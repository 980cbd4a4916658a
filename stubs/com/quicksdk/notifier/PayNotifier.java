/*
 * Stand-in for the sign-in and billing SDK (com.quicksdk), which can't be had here: only what the
 * game calls. See README, "Stand-ins".
 */
package com.quicksdk.notifier;

public interface PayNotifier {
	void onSuccess(String orderId, String extrasParams, String msg);

	void onFailed(String orderId, String extrasParams, String error);

	void onCancel(String orderId);
}
