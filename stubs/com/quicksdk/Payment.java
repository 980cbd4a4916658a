/*
 * Stand-in for the sign-in and billing SDK (com.quicksdk), which can't be had here: only what the
 * game calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Billing answers unpaid (the pay notifier's onFailed) unless a test's own call to setPaid(true)
 * says otherwise.
 */
public class Payment {
	private static final Payment INSTANCE = new Payment();
	private boolean paid;

	public static Payment getInstance() {
		return INSTANCE;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		if (QuickSDK.getInstance().payNotifier == null)
			return;
		if (paid)
			QuickSDK.getInstance().payNotifier.onSuccess(order.getCpOrderID(), order.getExtrasParams(), "paid");
		else
			QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), order.getExtrasParams(), "unpaid");
	}
}
