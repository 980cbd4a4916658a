/*
 * Broadcast receiver that sets engine flag bit 1, the bit ForegroundReceiver clears. While it is
 * set, TouchInputController.onTouch returns false for every touch.
 */
package com.game.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkStateReceiver extends BroadcastReceiver {
	
	final WxActivity activity;
	
	NetworkStateReceiver(WxActivity activity2) {
		super();
		activity = activity2;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		GameEngine.getInstance().addFlag((byte) 1);
	}
}
