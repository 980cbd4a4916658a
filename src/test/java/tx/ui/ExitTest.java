/*
 * Checks both ways of exiting. The back key is sent to the game's root view and cancelled. The
 * settings' exit is confirmed, which sends 0x2053 and reaches GameEngine.exit. Because
 * exitCallback is set to throw, the tap unwinds before System.exit.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 9: the back key asks before exiting (取消 keeps the game); the settings' exit asks the same,
 * and 确定 sends the 0x2053 notice and ends in GameEngine.exit. Its last step, System.exit, would end
 * the test JVM: the engine's own exit hook, which runs just before it, stops the run there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest {
	/**
	 * Thrown by the exit hook so the confirm tap unwinds before System.exit.
	 */
	static final class ExitReached extends RuntimeException {
	}

	@Test
	public void backKeyAndSettingsExitAskThenExit() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// The back key is sent to the first child of the content view's first child.
			ViewGroup root = (ViewGroup) ((ViewGroup) host.game.findViewById(android.R.id.content)).getChildAt(0);
			root.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			host.frames(2);
			assertNotNull(GameHost.findText(Dialogs.getConfirmText()));
			host.tap(GameHost.findText(Dialogs.getCancelText()));
			assertNull(GameHost.findText(Dialogs.getConfirmText()));
			assertTrue(GameEngine.getInstance().isRunning());

			// Opens the settings, whose exit entry is found by its resource string.
			host.tap(482, 440);
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_set_6_text)));
			int[] exits = new int[1];
			// Counts each call and then throws, so a second exit would show up in the count.
			GameEngine.exitCallback = e -> {
				exits[0]++;
				throw new ExitReached();
			};
			try {
				host.tap(GameHost.findText(Dialogs.getConfirmText()));
			} catch (ExitReached expected) {
			}
			// Exactly one exit ran, and the 0x2053 notice was sent before it.
			assertEquals(1, exits[0]);
			assertNotNull(host.server.await(0x2053, 3000));
		} finally {
			host.stop();
		}
	}
}
