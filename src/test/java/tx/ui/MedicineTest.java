/*
 * Checks the pills panel: a stock-built role opens it beside the sheet, and two quick taps on the
 * take button yield exactly one 0x2049 request.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 29: the sheet's medicine button (function 30) opens the pills beside the sheet for its role,
 * each with the levels taken and the bonus; taking one sends 0x2049, and the button then waits
 * for the answer, so a second tap sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedicineTest {
	@Test
	public void medicineShowsThePillsAndTakesOne() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The player has no money, one role under the player's role id at level 10, and one
			// empty warehouse slot and one empty bag slot. ItemFrames.role gives that role five
			// levels per pill with two taken of the first, which is where "(2/5)" comes from.
			ItemFrames.enterWorld(host, ItemFrames.player(0, 0, new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 10) },
					new Rec[] { ItemFrames.slot(0, 0, null) }, new Rec[] { ItemFrames.slot(0, 0, null) }));
			host.tapFunction(1);
			// The medicine entry is matched as a label whose action is a FunctionActionTask and
			// whose text is 丹药.
			host.tap(ItemFrames.await(host, w -> w.getScrollAction() instanceof FunctionActionTask && "丹药".equals(((LabelView) w).getText())));
			assertTrue(RoleUpgradePanel.instance.isAttached() && EquipmentManager.instance.isAttached());
			assertNotNull(ItemFrames.titled(host, "英雄的丹药"));
			assertNotNull(ItemFrames.text(host, "(2/5)"));
			assertNotNull(ItemFrames.text(host, "+21"));

			Widget take = ItemFrames.button(host, "服用");
			// The second tap follows at once, with no reply frame in between.
			host.tap(take);
			host.tap(take);
			// The expected body is the int 56, the int ROLE_ID and two zero bytes. The single cast
			// byte matches the int's encoding only while ROLE_ID fits in 0 to 255.
			assertArrayEquals(new byte[] { 0, 0, 0, 56, 0, 0, 0, (byte) Frames.ROLE_ID, 0, 0 }, host.server.await(0x2049, 1000).body());
			// Counting every received 0x2049 frame, not just awaiting one, is what proves the
			// second tap sent nothing.
			assertEquals(1, host.server.received().stream().filter(f -> f.opcode() == 0x2049).count());
		} finally {
			host.stop();
		}
	}
}
