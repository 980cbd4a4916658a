/*
 * Stand-in for the sign-in and billing SDK (com.quicksdk), which can't be had here: only what the
 * game calls. See README, "Stand-ins".
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Sign-in answers from a setting, the system properties quicksdk.uid and quicksdk.token (a local
 * account), through the login notifier. No key, no server.
 */
public class User {
	private static final User INSTANCE = new User();
	private GameRoleInfo roleInfo;

	public static User getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity) {
		if (QuickSDK.getInstance().loginNotifier != null)
			QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(
					System.getProperty("quicksdk.uid", "player1"),
					System.getProperty("quicksdk.token", "local-token")));
	}

	public void logout(Activity activity) {
		if (QuickSDK.getInstance().logoutNotifier != null)
			QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean created) {
		roleInfo = info;
	}

	public GameRoleInfo getGameRoleInfo() {
		return roleInfo;
	}
}
