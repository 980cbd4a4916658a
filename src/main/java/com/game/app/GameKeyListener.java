/*
 * Singleton key listener that intercepts the back key while the render loop is running. It runs
 * the installed callback on key-down, or shows the exit dialog when no callback is set, and it
 * consumes the event.
 */
package com.game.app;

import android.view.KeyEvent;
import android.view.View;

import tx.ui.Action;

public class GameKeyListener implements View.OnKeyListener {
	//单例模式
	private static GameKeyListener instance = null;
	private Action callback;

	private GameKeyListener() {
	}
	
	public static GameKeyListener getInstance(){
		if (instance == null) {
			instance = new GameKeyListener();
		}
		return instance;
	}
	
	public void setCallback(Action action) {
		callback = action;
	}
	/**
	 * 按下返回键
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		// Other keys, and the back key while the loop is not running, return false so the view
		// handles them normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && GameEngine.getInstance().isRunning()) {
			if (callback == null) {
				DialogManager.showExitDialog();
			} else {
				// The key-down check applies only to the callback path; the exit dialog path does
				// not look at the action.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					callback.run(null);
				}
			}
			flag = true;
		}
		return flag;
	}
}
