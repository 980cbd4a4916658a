/*
 * Enters the world with a level-10 role, one empty equipment slot and a bag of four slots. It
 * opens the bag and checks the bodies of the drop, unlock and equip requests, including that no
 * request is sent for equipment the role may not wear. Each request is checked by awaiting its
 * frame on the server.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 23: the bag button (function 2) shows the bag the player record carries; an item's popup
 * drops it after confirmation (0x2015); a locked slot is opened for gold (0x2069); equipment is
 * put on the role (0x2011), but not above the role's level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BagTest {
	@Test
	public void bagShowsItemsAndSendsItsActions() throws Exception {
		GameHost host = GameHost.start();
		try {
			ItemFrames.enterWorld(host, ItemFrames.player(0, 150, new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 10) },
					new Rec[] { ItemFrames.slot(0, 0, null) },
					new Rec[] { ItemFrames.slot(0, 0, ItemFrames.plain(1, "木头")), ItemFrames.slot(0, 1, ItemFrames.equipment(2, "长剑", 20, 1)),
							ItemFrames.slot(0, 2, ItemFrames.equipment(3, "短剑", 1, 1)), ItemFrames.slot(1, 3, null) }));
			host.tapFunction(2);
			// The bag's title counts the three items.
			assertNotNull(ItemFrames.titled(host, "我的背包(3/3)"));

			host.tap(ItemFrames.item(host, "木头"));
			host.tap(ItemFrames.button(host, "丢弃"));
			// Dropping goes through a confirmation; the frame is sent only after 确定.
			host.tap(ItemFrames.button(host, "确定"));
			assertArrayEquals(new byte[] { 0, 0, 0, 3, 1, 0 }, host.server.await(0x2015, 1000).body());

			host.tap(ItemFrames.locked(host));
			host.tap(ItemFrames.button(host, "确定"));
			// Opening the locked slot also needs 确定.
			assertArrayEquals(new byte[] { 0, 0, 0, 3, 1, 3 }, host.server.await(0x2069, 1000).body());

			host.tap(ItemFrames.item(host, "长剑"));
			host.tap(ItemFrames.button(host, "装备"));
			// 长剑 is refused for this role, so no 0x2011 comes within 300 ms.
			assertNull(host.server.await(0x2011, 300));
			host.tap(ItemFrames.item(host, "短剑"));
			host.tap(ItemFrames.button(host, "装备"));
			// The equip body for 短剑 carries ROLE_ID.
			assertArrayEquals(new byte[] { 0, 0, 0, 31, 1, 2, 0, 0, 0, (byte) Frames.ROLE_ID, 0, 0 }, host.server.await(0x2011, 1000).body());
		} finally {
			host.stop();
		}
	}
}
