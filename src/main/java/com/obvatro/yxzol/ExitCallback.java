/*
 * Action that tells the SDK helper to exit the game, then marks the triggering event done when one
 * was passed.
 */
package com.obvatro.yxzol;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.SdkHelper;

class ExitCallback implements Action{
	final WxTianXunActivity activity;
	ExitCallback(WxTianXunActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		SdkHelper.exitGame();
		if(event != null)
			event.markDone();
	}

}
