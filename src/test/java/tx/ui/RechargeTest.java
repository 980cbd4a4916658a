package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.RecordBytes.frame;
import static tx.ui.RecordBytes.rec;
import static tx.ui.ShopKit.*;

import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;
import com.quicksdk.QuickSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 41: function 87 opens the pay window with the VIP progress of the pay stats (0x3302); the VIP
 * icon leads to the amount panel, whose confirm asks for an order (0x3310); the order (0x3311) goes
 * to the billing SDK, which answers unpaid, and the client changes nothing. An amount of 0 is
 * refused before any order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {
	@Test
	public void rechargeAsksAnOrderAndTheSdkAnswersUnpaid() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// Pay stats: 250 paid, VIP 0, 1000 to VIP 1, first-pay reward taken, the first-pay item.
			host.server.send(frame(0x3302, 0x2 | 0x4 | 0x8 | 0x20 | 0x40 | 0x80 | 0x100 | 0x200 | 0x400, 250,
					(byte) 0, (byte) 1, 1000, "", "体力购买次数+2", true, rec(0x1 | 0x2, 501, "首充礼包"), (byte) 2));
			assertTrue(host.waitFor(() -> BagManager.INSTANCE.getStats().getFirstPayState() == 2, 3000));
			host.frames(2);
			host.tapFunction(87);
			assertTrue(host.waitFor(() -> TabPanel.instance.isAttached(), 3000));
			assertNotNull(showing("250/1000"));
			assertNotNull(showing("再充值750元宝即可成为VIP1级"));
			assertNotNull(showing("体力购买次数+2"));

			assertNotNull(GameHost.find(w -> w.getScrollAction() instanceof VipRewardListener).getBackdrop());
			host.tap(GameHost.find(w -> w.getScrollAction() instanceof VipRechargeListener));
			assertNotNull(host.server.await(0x3312, 3000));

			host.tap(GameHost.find(w -> w.getScrollAction() instanceof VipRewardListener));
			Widget confirm = GameHost.find(w -> w.getScrollAction() instanceof ConfirmListener);
			assertNotNull(confirm);
			// An amount of 0 in the amount field (its editor commits it): refused, no confirm, no order.
			TextInput amount = (TextInput) GameHost.find(w -> w instanceof TextInput);
			amount.setText("0");
			amount.commitEdit();
			host.tap(confirm);
			assertNull(showing("100000"));
			// The first amount (100): confirm, then the order request.
			host.tap(GameHost.find(w -> w instanceof ChoiceGroup ? false : w.getParent() instanceof ChoiceGroup));
			host.tap(confirm);
			assertNotNull(showing("100100000"));
			host.tap(GameHost.findText("确定"));
			GameServerStandIn.Frame order = host.server.await(0x3310, 3000);
			assertArrayEquals(rec(0x1 | 0x2, (byte) 4, 10000), order.body());

			final String[] unpaid = new String[1];
			QuickSDK.getInstance().setPayNotifier(new SdkPayNotifier() {
				@Override
				public void onFailed(String orderId, String extras, String error) {
					unpaid[0] = orderId + " " + extras;
					super.onFailed(orderId, extras, error);
				}
			});
			long sent = host.server.received().stream().filter(f -> f.opcode() != 0xF000).count();
			host.server.send(frame(0x3311, 0x4 | 0x8, "A-1", "x"));
			assertTrue(host.waitFor(() -> unpaid[0] != null, 3000));
			assertEquals("A-1 x", unpaid[0]);
			host.frames(3);
			assertEquals(0, BagManager.INSTANCE.getStats().getCurVipLevel());
			assertEquals(sent, host.server.received().stream().filter(f -> f.opcode() != 0xF000).count());
			assertFalse(EffectBar.isShown());
		} finally {
			host.stop();
		}
	}
}
