/*
 * Tests three launch paths of the splash. With every permission, the game reaches
 * WxTianXunActivity and the login screen. A missing overlay permission sends the user to settings
 * until a result comes back. Denied runtime permissions still start the game. Only the first test
 * uses the servers; the others build GameHost or the splash directly and open nothing that needs
 * stopping.
 */
package com.obvatro.yxzol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import tx.ui.ConditionalDrawable;
import tx.ui.LoginScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void launcherReachesTheLoginScreen() throws Exception {
		GameHost host = GameHost.start();
		try {
			// start() granted everything, so the splash must have led to the game activity.
			assertTrue(host.game instanceof WxTianXunActivity);
			assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached()
					&& host.screen.getPixel(400, 20) != 0, 10000));
			// The screen's texts and art come through the program's own resources.
			assertEquals("确定要退出游戏吗？", GameEngine.getInstance().getString2(R.string.wxol_ask_exit));
			assertEquals(32, ConditionalDrawable.create(R.drawable.npcdialog_skin).getWidth3());
		} finally {
			host.stop();
		}
	}

	@Test
	public void refusedPermissionKeepsTheGameFromStarting() throws Exception {
		// No start(), so there is no server; only launch and the splash's answer are checked.
		GameHost host = new GameHost();
		host.launch(false);
		assertNull(host.game);
		// The splash asked for the overlay permission instead.
		assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, host.started.getAction());
		// Allowed in the settings screen (and the rest granted), then back: the game starts.
		ShadowSettings.setCanDrawOverlays(true);
		// Grants go to the splash's application, the same one launch used.
		shadowOf(host.splash.getApplication()).grantPermissions(GameHost.PERMISSIONS);
		// Delivers the result for the settings intent the splash started, as returning from the
		// settings screen would.
		shadowOf(host.splash).receiveResult(host.started, android.app.Activity.RESULT_OK, null);
		assertEquals(WxTianXunActivity.class.getName(), shadowOf(host.splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deniedRuntimePermissionsStillStartTheGame() throws Exception {
		// Overlay is allowed but no runtime permission is granted, so the splash asks for them.
		ShadowSettings.setCanDrawOverlays(true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(QuickSdkSplashActivity.SPLASH_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Answers exactly the permissions the splash requested.
		String[] perms = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		int[] denied = new int[perms.length];
		java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
		// Request code 101 as given, with every result PERMISSION_DENIED.
		splash.onRequestPermissionsResult(101, perms, denied);
		android.content.Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(WxTianXunActivity.class.getName(), next.getComponent().getClassName());
	}
}
