/*
 * Stand-in for the sign-in and billing SDK (com.quicksdk), which can't be had here: only what the
 * game calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a plain splash in the subclass's colour for SPLASH_MS, then calls onSplashStop().
 */
public abstract class QuickSdkSplashActivity extends Activity {
	public static final long SPLASH_MS = 1500;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(getBackgroundColor());
		setContentView(splash);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_MS);
	}
}
