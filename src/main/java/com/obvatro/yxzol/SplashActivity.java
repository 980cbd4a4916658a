/*
 * Splash screen that, once the splash stops, gates entry to WxTianXunActivity on permissions. It
 * first sends the user to the overlay settings screen if drawing over other apps is not allowed,
 * and otherwise requests any missing storage and phone-state permissions. Each answer comes back
 * through onRequestPermissionsResult, which launches the game activity and finishes the splash.
 * The static splashStopped flag keeps an answer that arrives before the splash ends from launching
 * anything.
 */
package com.obvatro.yxzol;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends QuickSdkSplashActivity{
	
    /**
     * Static, so the value is kept for the whole process; no shown code sets it back to false.
     */
    private static boolean splashStopped = false;
	/**
	 * 需要的权限列表
	 */
	private static final String[] requiredPermissions = new String[] {
	Manifest.permission.WRITE_EXTERNAL_STORAGE,
	Manifest.permission.READ_EXTERNAL_STORAGE,
	Manifest.permission.READ_PHONE_STATE
	};
	
	/**
	 * Returns true only when nothing had to be asked: below API 23 it returns true at once,
	 * starting the overlay screen or a permission request returns false, and any exception is
	 * logged and also returns false.
	 */
	public boolean checkPermissions() {
		boolean r = true;
		try
		{
		if (Build.VERSION.SDK_INT >= 23 && (!Settings.canDrawOverlays(this))) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, 100);
			r = false;
		} else {
			List<String> needRequestPermissionList = new ArrayList<String>();
			if (Build.VERSION.SDK_INT >= 23) {
				for (int i = 0; i < requiredPermissions.length; i++) {
					// Collects only the permissions not yet granted, so the request asks for
					// exactly those.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
						needRequestPermissionList.add(requiredPermissions[i]);
					}
				}
				if (!needRequestPermissionList.isEmpty()) {
					android.support.v4.app.ActivityCompat.requestPermissions(this,needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), 101);
					r = false;
				}
			}
		}
		}
		catch(Exception ex)
		{
			Log.e("spash", "请求权限失败!",ex);
			r = false;
		}
		return r;
	}
	
    @Override
    public int getBackgroundColor()
    {
        return Color.WHITE;
    }
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	// Codes 100 and 101 match the requests made in checkPermissions; once the user has answered
	// the runtime request (101), the game starts without asking again.
	switch (requestCode) {
		case 100:
		case 101:
		{
	        if(splashStopped) {
	            // After the overlay screen (100), the checks run again, which may start the
	            // runtime request (101) instead of launching.
	            if ( requestCode == 101 || this.checkPermissions() ) {
	                Intent intent = new Intent(this, WxTianXunActivity.class);
	                startActivity(intent);
	                finish();
	            }
	        }
		}
		break;
		default:
			break;
		}
	}
	
	/** The overlay settings screen (request 100) answers here, with no permission result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onRequestPermissionsResult(requestCode, null, null);
	}

    @Override
    public void onSplashStop() {
        splashStopped = true;
        if ( this.checkPermissions() ) {
            Intent intent = new Intent(this, WxTianXunActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
