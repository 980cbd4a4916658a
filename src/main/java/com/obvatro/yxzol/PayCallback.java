/*
 * Action that hands a back-key press to the SDK helper, then marks the triggering event done when
 * it is not null.
 */
package com.obvatro.yxzol;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.SdkHelper;

class PayCallback implements Action{
	final WxTianXunActivity activity;
	PayCallback(WxTianXunActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		SdkHelper.handleBackKey();
		if(event != null)
			event.markDone();
	}

}
