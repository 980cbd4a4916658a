/*
 * Follows the sheet's refine button into ForgePanel2 for the sheet's own role (Frames.ROLE_ID) and
 * a partner (ItemFrames.PARTNER_ID). The panel asks each role's rolls with 0x2086 and takes the
 * 0x2087 replies into ownRolls and materialRolls. The submit is only sent once the partner's rolls
 * have arrived. The same rolls record answers both requests, so only the requested role differs
 * between them.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 27: the sheet's refine button (function 33) opens the inheritance panel for the sheet's role
 * and asks its rolls (0x2086); a partner picked from the list is asked too, and the submit sends
 * both (0x2088) until the result code closes the panel. Without a partner neither pair mode nor
 * submit does anything.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefineTest {
	@Test
	public void refinePassesARoleToAPartner() throws Exception {
		GameHost host = GameHost.start();
		try {
			ItemFrames.enterWorld(host, ItemFrames.player(0, 0,
					new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 30), ItemFrames.role(ItemFrames.PARTNER_ID, "阿青", 12) },
					new Rec[] { ItemFrames.slot(0, 0, null) }, new Rec[] { ItemFrames.slot(0, 0, null) }));
			// Function 1 opens the sheet, and its 强化 button, whose action is a FunctionActionTask,
			// opens the panel.
			host.tapFunction(1);
			host.tap(ItemFrames.await(host, w -> w.getScrollAction() instanceof FunctionActionTask && "强化".equals(((LabelView) w).getText())));
			assertTrue(ForgePanel2.instance.isAttached());
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, (byte) Frames.ROLE_ID }, host.server.await(0x2086, 1000).body());
			Rec rolls = new Rec(0x1 | 0x2).i(Frames.ROLE_ID).s(6).s(1).s(2).s(3).s(4).s(5).s(6);
			host.server.send(rolls.frame(0x2087));
			assertTrue(host.waitFor(() -> ForgePanel2.instance.ownRolls != null, 3000));
			assertEquals("英雄", ForgePanel2.instance.ownItem.getTitle());

			// Without a partner, switching into pair mode leaves pairMode false. The submit sends
			// no 0x2088 within 300 ms.
			host.tap(ForgePanel2.instance.toggleIcon);
			host.tap(ItemFrames.button(host, "确认传承"));
			assertFalse(ForgePanel2.instance.pairMode);
			assertNull(host.server.await(0x2088, 300));

			host.tap(ItemFrames.button(host, "选择伙伴"));
			host.tap(ItemFrames.await(host, w -> w instanceof ForgePanel2.CandidateRow));
			// The second 0x2086 (n = 2) must carry the partner's id instead of the role's.
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, ItemFrames.PARTNER_ID }, host.server.await(0x2086, 2, 3000).body());
			host.server.send(rolls.frame(0x2087));
			// The submit button is enabled only after the partner's rolls are in.
			assertTrue(host.waitFor(() -> ForgePanel2.instance.materialRolls != null && ForgePanel2.instance.submitButton.getEnabled(), 3000));
			assertEquals("阿青", ForgePanel2.instance.material.getTitle());
			host.tap(ItemFrames.button(host, "确认传承"));
			assertArrayEquals(new byte[] { 0x10, 0, 0, 0x41, 0, 0, 0, (byte) Frames.ROLE_ID, 0, 0, 0, ItemFrames.PARTNER_ID, 0 },
					host.server.await(0x2088, 1000).body());
			// A 0x7004 frame that names 0x2088 is the result code that closes the panel.
			host.server.send(new Rec(0x1).s(0x2088).frame(0x7004));
			assertTrue(host.waitFor(() -> !ForgePanel2.instance.isAttached(), 3000));
		} finally {
			host.stop();
		}
	}
}
