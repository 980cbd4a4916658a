/*
 * Action that submits role info to the SDK helper with code 4, then marks a non-null triggering
 * event done.
 */
package com.obvatro.yxzol;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.SdkHelper;

class ShareCallback implements Action{
	final WxTianXunActivity activity;
	ShareCallback(WxTianXunActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		SdkHelper.submitRoleInfo(4);
		if(event != null)
			event.markDone();
	}

}
