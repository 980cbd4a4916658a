/*
 * Follows the path from login to the world. The host logs in and picks a server, and the client
 * must send 0x1009 carrying the account id, then 0x1005. The test answers with 0x1006, waits for
 * LoadingScreen, and sends the player and map frames from Frames. After that, BattleHud must
 * replace the loading screen, and GameWorld and PlayerState must hold the map id and the name that
 * were sent.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 4 and 6: choosing a server connects over TCP and sends 0x1009; with a role there, 0x1005,
 * then 0x1006/0x2002/0x3000 bring the loading screen and the world with the player on the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldEntryTest {
	@Test
	public void choosingAServerWithARoleEntersTheWorld() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The result of this wait is not asserted; a missing login screen shows up in the
			// steps after it.
			host.waitFor(() -> LoginScreen.instance.isAttached(), 10000);
			host.loginToServerList(3);
			host.chooseServer();
			GameServerStandIn.Frame select = host.server.await(0x1009, 1000);
			// arg reads the int at bytes 10 to 13 of the frame.
			assertEquals(Frames.ACCOUNT_ID, select.arg());
			assertNotNull(host.server.await(0x1005, 5000));
			host.server.send(GameServerStandIn.frame(0x1006, new byte[4]));
			assertTrue(host.waitFor(() -> LoadingScreen.INSTANCE.isAttached(), 5000));
			host.frames(2);
			// After two frames, the loading screen must be clipped to the whole 800 by 480 area.
			assertEquals(new android.graphics.Rect(0, 0, 800, 480), LoadingScreen.INSTANCE.getClipBounds());
			host.server.send(Frames.player("英雄"), Frames.map("城镇"));
			assertTrue(host.waitFor(() -> BattleHud.instance.isAttached() && !LoadingScreen.INSTANCE.isAttached(), 10000));
			// getCount of the current map must equal Frames.MAP_ID.
			assertEquals(Frames.MAP_ID, GameWorld.currentMap.getCount());
			assertEquals("英雄", PlayerState.INSTANCE.getPlayerData().getName());
		} finally {
			host.stop();
		}
	}
}
