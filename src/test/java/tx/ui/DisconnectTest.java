/*
 * Checks that losing the game server connection while in the world returns to the login screen.
 */
package tx.ui;

import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 7: a dropped connection takes the player back to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisconnectTest {
	@Test
	public void droppedConnectionShowsTheLoginScreen() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			assertTrue(BattleHud.instance.isAttached());
			host.server.dropClient();
			// Walking reports the position to the server, and that write finds the connection gone.
			host.tap(600, 300);
			// The wait covers the failed position write and the switch from the battle HUD to the
			// login screen.
			assertTrue(host.waitFor(() -> LoginScreen.instance.isAttached() && !BattleHud.instance.isAttached(), 10000));
		} finally {
			host.stop();
		}
	}
}
