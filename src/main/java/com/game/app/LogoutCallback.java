/*
 * OK action of the ask dialog. It opens SdkConfig.spUrl, then exits through DialogManager's exit
 * callback or through the engine.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;

class LogoutCallback implements Action {
	
	LogoutCallback() {
	}
	
	@Override
	public void run(Event event) {
		GameEngine.getInstance().openUrl(SdkConfig.spUrl);
		if (DialogManager.exitCallback == null) {
			GameEngine.getInstance().exit();
		} else {
			DialogManager.exitCallback.run(null);
		}
	}
}
