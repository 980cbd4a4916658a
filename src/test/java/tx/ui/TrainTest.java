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
 * Job 28: the sheet's train button (function 29) opens training beside the sheet for its role,
 * with the slots the player has; saving before a preview sends nothing; train asks a preview for
 * the chosen slot (0x2046), the 0x2047 reply shows the changes and saving applies them (0x2048).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainTest {
	@Test
	public void trainPreviewsThenSavesTheChosenSlot() throws Exception {
		GameHost host = GameHost.start();
		try {
			ItemFrames.enterWorld(host, ItemFrames.player(0, 0, new Rec[] { ItemFrames.role(Frames.ROLE_ID, "英雄", 10) },
					new Rec[] { ItemFrames.slot(0, 0, null) }, new Rec[] { ItemFrames.slot(0, 0, null) }));
			host.tapFunction(1);
			host.tap(ItemFrames.await(host, w -> w.getScrollAction() instanceof FunctionActionTask && "培养".equals(((LabelView) w).getText())));
			assertTrue(ForgePanel3.INSTANCE.isAttached() && EquipmentManager.instance.isAttached());
			assertNotNull(ItemFrames.text(host, "10级"));
			assertNotNull(GameHost.find(w -> w == ForgePanel3.INSTANCE.slotFrames[1]));
			assertNull(GameHost.find(w -> w == ForgePanel3.INSTANCE.slotFrames[2]));

			host.tap(ItemFrames.button(host, "保存"));
			assertNull(host.server.await(0x2048, 300));

			host.tap(ForgePanel3.INSTANCE.slotFrames[1]);
			host.tap(ItemFrames.await(host, w -> w.getScrollAction() instanceof ConfirmTransferAction));
			assertArrayEquals(new byte[] { 0, 0, 0, 17, 2, 0, 0, 0, (byte) Frames.ROLE_ID }, host.server.await(0x2046, 1000).body());
			host.server.send(new Rec(0x2 | 0x4 | 0x8).s(3).s(-1).s(2).frame(0x2047));
			assertTrue(host.waitFor(() -> ForgePanel3.INSTANCE.pendingDeltas[1] == -1 && ForgePanel3.INSTANCE.confirmButton.getEnabled(), 3000));
			host.tap(ItemFrames.button(host, "保存"));
			assertArrayEquals(new byte[] { 0, 0, 0, 17, 2, 0, 0, 0, (byte) Frames.ROLE_ID }, host.server.await(0x2048, 1000).body());
		} finally {
			host.stop();
		}
	}
}
