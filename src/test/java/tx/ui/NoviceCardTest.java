package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 43: the novice button (function 95) lists the novice rewards (0x206A, 0x206B) and claims
 * one (0x206C); an NPC's card link (function 94) takes a gift card number, sending it (0x401D)
 * only when it has 17 digits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoviceCardTest {
	@Test
	public void noviceRewardsAndGiftCard() throws Exception {
		GameHost host = GameHost.start();
		try {
			Records.enter(host, Records.town(new short[] { 94 }));
			host.tap(Records.function(95));
			assertTrue(CardRewardDialog.instance.isAttached());
			assertNotNull(host.server.await(0x206A, 3000));
			host.server.send(Records.frame(0x206B, 3, new String[] { "新手礼包", "十级礼包" }, new Object[] { (byte) 2, (byte) 1 }));
			host.waitFor(() -> Records.shown("十级礼包") != null, 3000); ScratchTest.dump(CardRewardDialog.instance, "");
			assertTrue(host.waitFor(() -> Records.shown("十级礼包") != null, 3000));
			host.tap(GameHost.findText("领取"));
			assertArrayEquals(new byte[] { 0, 0, 0, 4, 1 }, host.server.await(0x206C, 3000).body());
			host.tap(GameHost.find(w -> w.scrollAction == CardRewardDialog.instance.attachListener));
			assertFalse(CardRewardDialog.instance.isAttached());

			Records.walkToNpc(host);
			host.tap(Records.function(94));
			assertTrue(CardExchangePanel.INSTANCE.isAttached());
			host.tap(CardExchangePanel.INSTANCE.cardIdField);
			host.type("123456789");
			host.tap(GameHost.findText("提交"));
			host.tap(CardExchangePanel.INSTANCE.cardIdField);
			host.type("76543210987654321");
			host.tap(GameHost.findText("提交"));
			assertTrue(new String(host.server.await(0x401D, 3000).body(), "UTF-8").endsWith("76543210987654321"));
			assertEquals(1, Records.sent(host, 0x401D));
		} finally {
			host.stop();
		}
	}
}
