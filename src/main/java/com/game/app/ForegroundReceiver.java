/*
 * Broadcast receiver that clears engine flag bit 1 when its broadcast arrives. While any engine
 * flag is set, TouchInputController ignores touches, so clearing the bit can let input through
 * again.
 */
package com.game.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForegroundReceiver extends BroadcastReceiver {
	
	final WxActivity activity;
	
	ForegroundReceiver(WxActivity activity2) {
		super();
		activity = activity2;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		GameEngine.getInstance().removeFlag((byte) 1);
	}
}
