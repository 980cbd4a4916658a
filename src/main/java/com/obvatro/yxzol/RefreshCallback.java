/*
 * Action that, like the exit action, tells the SDK helper to exit the game, then marks a non-null
 * event done.
 */
package com.obvatro.yxzol;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.SdkHelper;

class RefreshCallback implements Action{
	final WxTianXunActivity activity;
	RefreshCallback(WxTianXunActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		SdkHelper.exitGame();
		if(event != null)
			event.markDone();
	}

}
