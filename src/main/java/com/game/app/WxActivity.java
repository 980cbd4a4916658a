/*
 * The game's main activity: on first creation it registers three screen broadcast receivers,
 * measures the display, initializes the engine and SDK and starts rendering, then shows a cached
 * landscape layout holding the game surface and a hidden text input. onResume resumes the engine,
 * onStop pauses it, and onDestroy unregisters the receivers and exits it.
 */
package com.game.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import tx.ui.Dialogs;
import tx.ui.MusicPlayer;
import tx.ui.PacketSender;

public class WxActivity extends Activity {
    private final BroadcastReceiver screenOffReceiver = new NetworkStateReceiver(this);
    private final BroadcastReceiver userPresentReceiver = new SoundResumeReceiver(this);
    private final BroadcastReceiver screenOnReceiver = new ForegroundReceiver(this);
    private int screenLongSide;
    private int screenShortSide;
    private boolean initialized = false;
    private RelativeLayout rootLayout = null;

    /**
     * Runs its body once per activity instance, guarded by initialized; it must precede
     * createContentView, which sizes the layout from the screen sides measured here.
     */
    private void registerReceivers() {
        if (!this.initialized) {
            registerReceiver(this.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            registerReceiver(this.userPresentReceiver, new IntentFilter("android.intent.action.USER_PRESENT"));
            registerReceiver(this.screenOnReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Taking max and min gives landscape sizes whatever the current orientation: a
            // 1080×1920 portrait display yields 1920 long and 1080 short.
            this.screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);
            this.screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
            GameEngine.getInstance().initialize(this, this.screenLongSide, this.screenShortSide);
            initSdk();
            startGame();
            this.initialized = true;
        }
    }

    /**
     * Builds the layout only once and returns the same instance on later calls, including from
     * onConfigurationChanged.
     */
    private View createContentView() {
        if (this.rootLayout == null) {
            this.rootLayout = new RelativeLayout(this);
            this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.screenLongSide, this.screenShortSide));
            // The surface view must stay child 0, because onResume fetches it with getChildAt(0).
            this.rootLayout.addView(new GameSurfaceView(this), this.screenLongSide, this.screenShortSide);
            CustomInput editText = new CustomInput(this);
            // 8 is View.GONE; the input stays hidden until CustomInput.bindEditor sets it visible.
            editText.setVisibility(8);
            this.rootLayout.addView(editText, new RelativeLayout.LayoutParams(1, 1));
            UiResources.setInputHandler(editText);
        }
        return this.rootLayout;
    }

    public void initSdk() {
        // The fallback server URL is set only if none is set yet; loadConfig runs next and may
        // replace it with the configured sp_sev_url.
        PacketSender.getInstance().setUrlIfUnset("http://203.0.113.10:8180");
        SdkConfig.loadConfig(this);
        AccountStore.INSTANCE.load();
        MusicPlayer.instance.setPlaying(AccountStore.INSTANCE.isMusicOn());
    }

    public void startGame() {
        GameEngine.getInstance().startRendering();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation 2 is ORIENTATION_LANDSCAPE; the cached layout is reattached on switching to
        // it.
        if (newConfig.orientation == 2) {
            setContentView(createContentView());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("onCreate", "onCreate");
        super.onCreate(savedInstanceState);
        registerReceivers();
        setContentView(createContentView());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.screenOffReceiver);
        unregisterReceiver(this.screenOnReceiver);
        unregisterReceiver(this.userPresentReceiver);
        GameEngine.getInstance().exit();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Dialogs.show("Low Memory");
    }

    @Override
    protected void onResume() {
        // The engine resumes first, then the surface view, child 0 of the layout built in
        // onCreate, updates its size.
        GameEngine.getInstance().resume();
        ((GameSurfaceView) this.rootLayout.getChildAt(0)).updateSurfaceSize();
        super.onResume();
    }

    @Override
    protected void onStop() {
        GameEngine.getInstance().pause();
        super.onStop();
    }
}
