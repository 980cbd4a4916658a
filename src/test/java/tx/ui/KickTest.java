/*
 * Checks that the server's kick frame, sent with no body, returns the client from the world to the
 * login screen with a message dialog on top.
 */
package tx.ui;

import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 7: the server's 0x20B3 sends the player back to the login screen with a message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KickTest {
	@Test
	public void kickShowsTheLoginScreen() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.server.send(GameServerStandIn.frame(0x20B3, null));
			// All three conditions sit in one poll so the wait passes only when the switch is
			// complete: the login screen is attached, the HUD is gone and a MessageDialog child
			// exists.
			assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached() && !BattleHud.instance.isAttached()
					&& GameHost.find(w -> w.getParent() instanceof MessageDialog) != null, 5000));
		} finally {
			host.stop();
		}
	}
}
