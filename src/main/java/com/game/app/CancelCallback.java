/*
 * Cancel action of the ask dialog. It runs DialogManager's exit callback when one is set, and
 * otherwise exits the engine.
 */
package com.game.app;

import tx.ui.Action;
import tx.ui.Event;

class CancelCallback implements Action {

	CancelCallback() {
	}

	@Override
	public void run(Event event) {
		if (DialogManager.exitCallback == null) {
			GameEngine.getInstance().exit();
		} else {
			DialogManager.exitCallback.run(null);
		}
	}

}
