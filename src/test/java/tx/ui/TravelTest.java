package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 13: walking onto a portal asks for its maps (0x3003, map 2, portal 5) and shows them; with
 * the bag nearly full the chosen map asks first, then goes (0x3001) and the new map loads; 世界
 * (96) shows the world map, where the player walks to a place and goes there the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelTest {
	@Test
	public void portalListsMapsAndTravels() throws Exception {
		GameHost host = GameHost.start();
		try {
			WorldFrames.enterWorld(host, WorldFrames.player("英雄", 10, 6, 2,
					new int[][] { { 2, 1, 2, 200, 200 }, { 11, 3, 4, 500, 250 } }),
					WorldFrames.map(0, 2, "村口", new short[] { 5 }, null, null));
			host.tap(740, 330);
			// The 8000 ms wait leaves time for the walk to the portal before the request goes out.
			GameServerStandIn.Frame portal = host.server.await(0x3003, 8000);
			assertNotNull(portal);
			// The body ends with the map 2 and portal 5 from the entered map, each as two bytes.
			assertArrayEquals(new byte[] { 0, 0, 0, 5, 0, 2, 0, 5 }, portal.body());
			assertTrue(MapListDialog.INSTANCE.isAttached());

			host.server.send(WorldFrames.mapList(new int[] { 11 }, new String[] { "山道" }));
			// Both the place name and the list's fixed text must be drawn before the row is
			// tapped.
			assertTrue(host.waitFor(() -> GameHost.findText("山道") != null
					&& GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_map_list_6_text)) != null, 3000));
			host.tap(GameHost.findText("山道"));
			// With the bag nearly full, choosing a map first raises this rich-text prompt, and
			// nothing is sent until it is confirmed.
			assertNotNull(WorldFrames.findRich(GameEngine.getInstance().getString2(R.string.wxol_map_list_3_text)));
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_sure)));
			GameServerStandIn.Frame go = host.server.await(0x3001, 3000);
			assertNotNull(go);
			// The last two bytes carry the chosen map id, 11.
			assertArrayEquals(new byte[] { 0, 0, 0, 2, 0, 11 }, go.body());
			assertTrue(LoadingScreen.INSTANCE.isAttached());

			host.server.send(WorldFrames.map(0, 11, "山道", null, null, null));
			assertTrue(host.waitFor(() -> !LoadingScreen.INSTANCE.isAttached(), 10000));
			// `getSize` reports 11 only after the map 11 frame has replaced the loading screen.
			assertEquals(11, GameWorld.currentMap.getSize());

			host.tap(316, 92);
			assertTrue(MiniMap.instance.isAttached());
			host.tap(248, 232);
			// Waits for the second 0x3001 of the run, so the first trip's frame is not matched
			// again.
			go = WorldFrames.awaitNth(host, 0x3001, 2, 5000);
			assertNotNull(go);
			assertArrayEquals(new byte[] { 0, 0, 0, 2, 0, 2 }, go.body());
			assertTrue(host.waitFor(() -> LoadingScreen.INSTANCE.isAttached(), 3000));
			host.server.send(WorldFrames.map(0, 2, "村口", new short[] { 5 }, null, null));
			// Also waits for BattleHud, so the test ends only once play has fully resumed on map
			// 2.
			assertTrue(host.waitFor(() -> !LoadingScreen.INSTANCE.isAttached() && BattleHud.instance.isVisible(), 10000));
			assertEquals(2, GameWorld.currentMap.getSize());
		} finally {
			host.stop();
		}
	}
}
