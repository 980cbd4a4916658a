/*
 * Initializes the game SDK with the application context as soon as the process's Application is
 * created.
 */
package com.game.app;

import android.app.Application;

public class CrashApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.getInstance().init(getApplicationContext());
    }
}
