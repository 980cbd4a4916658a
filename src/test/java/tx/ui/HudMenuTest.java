/*
 * Enters the world with the stock player, pushes a counter frame and then taps fixed screen
 * points: two bar buttons and one icon inside the opened bar. The points match the HUD layout at
 * the host's screen size, so moving a button breaks the taps.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 11: the HUD's bars show the open functions; 社交 (84) and 炼体 (92) pop up their bars, a bar
 * icon runs its function (静坐 sends 0x2026 with id 20), and 0x20B0 puts its counters on 奖励 (88).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HudMenuTest {
	@Test
	public void barsPopUpAndIconsRunTheirFunctions() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// The body holds the int 3 followed by the shorts 3 and 2; the wait then expects the
			// text "5" on screen.
			host.server.send(GameServerStandIn.frame(0x20B0, new byte[] { 0, 0, 0, 3, 0, 3, 0, 2 }));
			assertTrue(host.waitFor(() -> GameHost.findText("5") != null, 3000));

			host.tap(689, 440);
			assertTrue(TipPopup.getInstance().isAttached());
			assertNotNull(ItemBarPanel.instance.getParent());
			// Six cells 74 wide plus 15 gives 6 × 74 + 15 = 459.
			assertEquals(6 * 74 + 15, ItemBarPanel.instance.getWidth2());

			host.tap(551, 440);
			assertNotNull(CompactItemBar.instance.getParent());
			host.tap(591, 370);
			GameServerStandIn.Frame sit = host.server.await(0x2026, 3000);
			assertNotNull(sit);
			// The body is the int 1 followed by the short 20, the sitting function's id.
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 20 }, sit.body());
			assertTrue(!TipPopup.getInstance().isAttached());
		} finally {
			host.stop();
		}
	}
}
