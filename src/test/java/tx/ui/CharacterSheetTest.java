/*
 * Checks the character sheet against items set up in the player record. It opens the sheet from
 * the HUD and reaches the forge through a worn item's popup. Taking the item off is refused while
 * the bag is full and allowed after a 0x2006 update frees a slot. Finally another player's sheet
 * is filled from the 0x2040 reply. Each step first reopens the sheet, because the forge replaces
 * it.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
 * Job 22: the role button (function 1) opens the character sheet with the role and what it wears;
 * a worn item's popup opens the forge, and takes the item off (0x2013) only while the bag has
 * room, which a 0x2006 bag update gives; another player's sheet is asked for with 0x203F and filled by the 0x2040 reply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharacterSheetTest {
	@Test
	public void sheetShowsTheRoleAndTakesOffWornItemsWhenTheBagHasRoom() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The role wears 铁剑 and the bag's only slot holds 木头, so the bag starts with no room.
			ItemFrames.enterWorld(host, ItemFrames.player(0, 0,
					new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 10, ItemFrames.slot(0, 0, ItemFrames.equipment(9, "铁剑", 1, 1))) },
					new Rec[] { ItemFrames.slot(0, 0, null) }, new Rec[] { ItemFrames.slot(0, 0, ItemFrames.plain(1, "木头")) }));
			host.tapFunction(1);
			assertTrue(EquipmentManager.instance.isAttached());
			assertNotNull(ItemFrames.text(host, "英雄  10级"));

			// A worn item's popup opens the forge.
			host.tap(ItemFrames.item(host, "铁剑"));
			host.tap(ItemFrames.await(host, w -> w.getScrollAction() instanceof FlagAction));
			assertTrue(ForgeTabPanel.INSTANCE.isAttached());
			// The forge's right slot closes it, so function 1 can reopen the sheet.
			host.tap(ForgeTabPanel.INSTANCE.getRightSlot());
			host.tapFunction(1);

			// The bag is full: taking off sends nothing.
			host.tap(ItemFrames.item(host, "铁剑"));
			host.tap(ItemFrames.button(host, "卸下"));
			// await returns null on timeout, so 300 ms with no frame shows that nothing was sent.
			assertNull(host.server.await(0x2013, 300));

			// 0x2006 empties the bag slot; now the worn item goes back into the bag.
			host.server.send(new Rec(0x400).rs(ItemFrames.slot(0, 0, null)).frame(0x2006));
			// The popup checks the bag state when tapped. Tapping before the update lands would
			// still find the bag full and send nothing.
			host.waitFor(() -> PlayerState.INSTANCE.getPlayerData().getSecondItems()[0].getStyle() == null, 3000);
			host.tap(ItemFrames.item(host, "铁剑"));
			host.tap(ItemFrames.button(host, "卸下"));
			assertArrayEquals(new byte[] { 0, 0, 0, 31, 3, 0, 0, 0, 0, (byte) Frames.ROLE_ID, 0, 0 },
					host.server.await(0x2013, 1000).body());

			// Asks for player 88's sheet. The 0x2040 reply fills the other panel with 路人 at level
			// 20.
			EquipmentManager.lookRole(88);
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, 88 }, host.server.await(0x203F, 1000).body());
			host.server.send(new Rec(0x1 | 0x100 | 0x200).i(88).u("路人").rs(ItemFrames.role(88, "路人", 20)).frame(0x2040));
			assertNotNull(ItemFrames.text(host, "路人  20级"));
			assertEquals("路人", EquipmentManager.otherPanel.entity.getName());
		} finally {
			host.stop();
		}
	}
}
