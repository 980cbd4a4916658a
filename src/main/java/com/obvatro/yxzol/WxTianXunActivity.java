/*
 * Sets up the game when the activity is created. It stores a static Handler and runs the
 * WxActivity setup, then registers this package's callbacks with GameEngine, DialogManager and
 * GameKeyListener. After that it starts the SDK and shows the login scene.
 */
package com.obvatro.yxzol;

import android.os.Bundle;
import android.os.Handler;

import com.game.app.DialogManager;
import com.game.app.GameEngine;
import com.game.app.GameKeyListener;
import com.game.app.WxActivity;

import tx.ui.LoginScreen;
import tx.ui.SdkHelper;

/**
 * The game activity SplashActivity starts: WxActivity with the first scene, the SDK and the
 * callbacks of this package set.
 */
public class WxTianXunActivity extends WxActivity {
	/** SdkHelper.submitRoleInfo posts the role info here (what 100). */
	public static Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A new handler is assigned on every onCreate, so posts go to the handler of the most
		// recently created activity.
		handler = new PayResultHandler();
		super.onCreate(savedInstanceState);
		GameEngine engine = GameEngine.getInstance();
		// The login scene is set before the callbacks are registered. It is only shown, at the
		// last step, once the SDK has been started.
		engine.setScene(LoginScreen.instance);
		engine.setLoginCallback(new ResumeCallback(this));
		engine.setDialogCallback(new ShareCallback(this));
		GameEngine.resetCallback = new LoginCallback(this);
		DialogManager.setExitCallback(new ExitCallback(this));
		GameKeyListener.getInstance().setCallback(new PayCallback(this));
		// The notifiers are registered before initSdk, so they are in place when the SDK starts.
		SdkHelper.registerNotifiers();
		SdkHelper.initSdk();
		LoginScreen.instance.setKeepAttachedAndSync(true);
	}
}
