/*
 * Timer task that turns its timer thread into the toast thread: it prepares a looper, publishes it
 * and a ToastHandler in GameEngine, and then blocks in Looper.loop.
 */
package com.game.app;

import android.os.Looper;

import java.util.TimerTask;

class ToastLooperTask extends TimerTask {

	@Override
	public void run() {

		Looper.prepare();

		GameEngine.toastLooper = Looper.myLooper();

		GameEngine.toastHandler = new ToastHandler(this,GameEngine.toastLooper);

		Looper.loop();
		
	}

}
