/*
 * Action that submits role info to the SDK helper with code 3, then marks the triggering event
 * done when it is not null.
 */
package com.obvatro.yxzol;

import tx.ui.Action;
import tx.ui.Event;
import tx.ui.SdkHelper;

class ResumeCallback implements Action{
	final WxTianXunActivity activity;
	ResumeCallback(WxTianXunActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		SdkHelper.submitRoleInfo(3);
		if(event != null)
			event.markDone();
	}

}
