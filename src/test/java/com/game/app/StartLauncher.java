/*
 * One test drives GameHost through start and the login screen, and optionally into the world,
 * saving a screenshot at each stop. The server is closed in finally, whatever step fails.
 */
package com.game.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import tx.ui.LoginScreen;

/**
 * The start command (README): the host starts the stand-in servers, launches the game from its
 * launcher activity, runs it until the login screen is drawn and saves the screen as
 * target/screen-login.png; with -Dworld=true it goes on into the world (target/screen-world.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
	@Test
	public void start() throws Exception {
		GameHost host = GameHost.start();
		try {
			// Both are needed: attached alone can come before the first draw, and a non-zero pixel
			// at (400, 20) shows the login screen has reached the bitmap. The result is not
			// asserted.
			host.waitFor(() -> LoginScreen.instance.isAttached() && host.screen.getPixel(400, 20) != 0, 20000);
			host.frames(3);
			host.screenshot(new File("target/screen-login.png"));
			if (Boolean.getBoolean("world")) {
				host.enterWorld();
				host.screenshot(new File("target/screen-world.png"));
			}
		} finally {
			host.stop();
		}
	}
}
