/*
 * Application class that, on creation, logs a debug line, lets the parent class finish its own
 * setup and then initialises the game SDK singleton with the application context; the other
 * overrides only forward to the parent.
 */
package com.obvatro.yxzol;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.game.app.GameSdk;
import com.quicksdk.QuickSdkApplication;

public class CrashApplicationN extends QuickSdkApplication {
	
    public void initGameSdk()
    {
        GameSdk.getInstance().init(getApplicationContext());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		Log.d("h5rt","APPAplication onProxyCreate");
		super.onCreate();
		initGameSdk();
	}
}
