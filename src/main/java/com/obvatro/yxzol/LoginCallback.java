/*
 * Action that tells the SDK helper to flush the login, then marks the triggering event done when
 * it is not null.
 */
package com.obvatro.yxzol;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.SdkHelper;

class LoginCallback implements Action{
	final WxTianXunActivity activity;
	LoginCallback(WxTianXunActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		SdkHelper.flushLogin();
		if(event != null)
			event.markDone();
	}

}
