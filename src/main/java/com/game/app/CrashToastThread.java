/*
 * Thread that shows a long toast with the exception-exit message, using the GameSdk's context.
 */
package com.game.app;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	
	final GameSdk owner;
	
	CrashToastThread(GameSdk owner2) {
		super();
		owner = owner2;
	}
	
	@Override
	public void run() {
		// A Toast needs a Looper on the thread that creates it, so one is prepared here.
		Looper.prepare();
		Toast.makeText(owner.context, GameEngine.getInstance().
				getString2(R.string.wxol_wrong_exception_exit),
				Toast.LENGTH_LONG).show();
		// loop does not return on its own, so the thread keeps running to show the toast.
		Looper.loop();
	}
}
