/*
 * Action that only marks the triggering event done, skipping that call when the event is null.
 */
package com.obvatro.yxzol;

import tx.ui.Action;
import tx.ui.Event;

class PlainCallback implements Action{
	final WxTianXunActivity activity;
	PlainCallback(WxTianXunActivity activity){
		this.activity = activity;
	}

	@Override
	public void run(Event event) {
		if(event != null)
			event.markDone();
	}

}
