/*
 * Checks the warehouse flow through the bag. ItemFrames enters the world with one role and two
 * slot lists, function 2 opens the bag, and its warehouse button opens the second window. Taps on
 * items and buttons must then send exact 0x2033 and 0x2032 bodies. A hand-built 0x2006 then
 * changes slots, and the bag title must follow. All steps share one host, so their order matters:
 * each later check relies on the windows that the earlier taps opened.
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
 * Job 24: the bag's warehouse button (function 91) opens the warehouse beside the bag; a stored
 * item is taken out (0x2033), a bag item stored (0x2032), and the 0x2006 update moves it across;
 * a locked warehouse slot without the gold for it offers no confirmation and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarehouseTest {
	@Test
	public void warehouseTakesOutAndStoresItems() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The stone in the first list and the wood in the second are the items that the later
			// taps pick by name.
			ItemFrames.enterWorld(host, ItemFrames.player(0, 0, new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 10) },
					new Rec[] { ItemFrames.slot(0, 0, ItemFrames.plain(3, "石头")), ItemFrames.slot(0, 1, null), ItemFrames.slot(1, 2, null) },
					new Rec[] { ItemFrames.slot(0, 0, ItemFrames.plain(1, "木头")), ItemFrames.slot(0, 1, null) }));
			host.tapFunction(2);
			host.tap(ItemFrames.button(host, "仓库"));
			assertNotNull(ItemFrames.titled(host, "我的仓库(1/2)"));
			assertNotNull(ItemFrames.titled(host, "我的背包(1/2)"));

			host.tap(ItemFrames.item(host, "石头"));
			host.tap(ItemFrames.button(host, "取出"));
			// The body is compared byte for byte, with only the role byte taken from
			// Frames.ROLE_ID, so any change to the request's layout fails here.
			assertArrayEquals(new byte[] { 0, 0, 0, 31, 2, 0, 0, 0, 0, (byte) Frames.ROLE_ID, 0, 0 }, host.server.await(0x2033, 1000).body());

			host.tap(ItemFrames.item(host, "木头"));
			host.tap(ItemFrames.button(host, "存入仓库"));
			assertArrayEquals(new byte[] { 0, 0, 0, 31, 1, 0, 0, 0, 0, (byte) Frames.ROLE_ID, 0, 0 }, host.server.await(0x2032, 1000).body());
			// The 0x2006 record sets mask 0x200 | 0x400 and carries two slot records: one putting
			// wood in slot (0, 1) and one with slot (0, 0) empty. The bag must then read 0/2 while
			// the wood stays on screen.
			host.server.send(new Rec(0x200 | 0x400).rs(ItemFrames.slot(0, 1, ItemFrames.plain(1, "木头"))).rs(ItemFrames.slot(0, 0, null)).frame(0x2006));
			assertNotNull(ItemFrames.titled(host, "我的背包(0/2)"));
			assertNotNull(ItemFrames.item(host, "木头"));
			// The windows side by side still keep touches from the HUD beneath them.
			host.tapFunction(2);
			assertTrue(BagWindow.instance.isAttached());

			// The locked slot must offer only the close button; no 确定 label means that no
			// confirmation was built.
			host.tap(ItemFrames.locked(host));
			assertNotNull(ItemFrames.button(host, "关闭"));
			assertNull(GameHost.find(w -> w instanceof LabelView && "确定".equals(((LabelView) w).getText())));
			// A 300 ms wait is enough to show that nothing was sent, since await returns null once
			// its time runs out.
			assertNull(host.server.await(0x2069, 300));
		} finally {
			host.stop();
		}
	}
}
