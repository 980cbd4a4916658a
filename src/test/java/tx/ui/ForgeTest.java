/*
 * Drives the forge against a stubbed server: one role wearing 铁剑 enters with no copper, the
 * strengthen panel is checked before and after a 0x2006 money update, then the 0x2025 request and
 * its 0x7004 result are checked, and the refining tab's stone count is read back after each
 * inventory frame. The host is stopped in the finally block, so it shuts down even when an
 * assertion fails.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 26: the forge (function 3, from the function 92 bar) lists what each role wears; without
 * the copper a strengthening costs it says so and offers no button; with it (a 0x2006 update) the
 * button sends 0x2025 and the result code refreshes the money. The refining tab shows the spirit
 * stones of the 0x2084 inventory as 0x2085 changes them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgeTest {
	@Test
	public void forgeStrengthensWornItemsForCopper() throws Exception {
		GameHost host = GameHost.start();
		try {
			// Copper and gold are both 0, so the 450-copper cost checked below cannot be paid; the
			// warehouse and the bag each hold one empty slot.
			ItemFrames.enterWorld(host, ItemFrames.player(0, 0,
					new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 10, ItemFrames.slot(0, 0, ItemFrames.equipment(9, "铁剑", 1, 1))) },
					new Rec[] { ItemFrames.slot(0, 0, null) }, new Rec[] { ItemFrames.slot(0, 0, null) }));
			host.tapFunction(3);
			assertTrue(ForgeTabPanel.INSTANCE.isAttached());

			host.tap(ItemFrames.item(host, "铁剑"));
			assertNotNull(ItemFrames.text(host, "强化费用：  450铜钱"));
			assertNotNull(ItemFrames.text(host, "铜钱不足"));
			// No label reads 强化 yet, so no strengthening button exists.
			assertNull(GameHost.find(w -> w instanceof TextLabel && "强化".equals(((TextLabel) w).getText())));

			host.server.send(new Rec(0x1).i(500).frame(0x2006));
			// The player's copper is read through getSize; the item is then tapped again so the
			// panel is rebuilt with 500.
			host.waitFor(() -> PlayerState.INSTANCE.getPlayerData().getSize() == 500, 3000);
			host.tap(ItemFrames.item(host, "铁剑"));
			host.tap(ItemFrames.await(host, w -> w instanceof TextLabel && "强化".equals(((TextLabel) w).getText())));
			// The body is the int 1 followed by the long 9, the id of 铁剑.
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 9 }, host.server.await(0x2025, 1000).body());
			host.server.send(new Rec(0x1).s(0x2025).frame(0x7004));
			assertNotNull(ItemFrames.text(host, "当前拥有：  500铜钱"));

			// This 0x2084 holds only stone 8 with 2, and the 0x2085 then sets stone 9 to 3, so the
			// count shown comes from item 9.
			host.server.send(new Rec(0x1).rs(new Rec(0x1 | 0x2).b(8).i(2)).frame(0x2084));
			host.server.send(new Rec(0x1).rs(new Rec(0x1 | 0x2).b(9).i(3)).frame(0x2085));
			assertTrue(host.waitFor(() -> PlayerState.INSTANCE.findInventoryItem((byte) 9).getThickness() == 3, 3000));
			host.tap(ItemFrames.text(host, "洗练"));
			assertNotNull(ItemFrames.text(host, "灵石:3个"));
			// Leaving and re-entering the refining tab rebuilds its label; a whole new 0x2084
			// listing item 9 with 7 replaces the earlier 3.
			host.tap(ItemFrames.text(host, "强化"));
			host.server.send(new Rec(0x1).rs(new Rec(0x1 | 0x2).b(9).i(7)).frame(0x2084));
			assertTrue(host.waitFor(() -> PlayerState.INSTANCE.findInventoryItem((byte) 9).getThickness() == 7, 3000));
			host.tap(ItemFrames.text(host, "洗练"));
			assertNotNull(ItemFrames.text(host, "灵石:7个"));
			host.server.send(new Rec(0x1).rs(new Rec(0x1 | 0x2).b(9).i(4)).frame(0x2085));
			assertTrue(host.waitFor(() -> PlayerState.INSTANCE.findInventoryItem((byte) 9).getThickness() == 4, 3000));
			host.tap(ItemFrames.text(host, "强化"));
			host.tap(ItemFrames.text(host, "洗练"));
			assertNotNull(ItemFrames.text(host, "灵石:4个"));
		} finally {
			host.stop();
		}
	}
}
