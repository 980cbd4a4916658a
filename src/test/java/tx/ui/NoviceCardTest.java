package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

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
			// The short array puts function 94 on the town's NPC; without it the later
			// function(94) link would not be there.
			host.enterWorld(Frames.player("英雄"), TaskKit.town(new short[] { 94 }));
			host.tap(TaskKit.function(95));
			assertTrue(CardRewardDialog.instance.isAttached());
			assertNotNull(host.server.await(0x206A, 3000));
			host.server.send(new Rec(3).s(2).u("新手礼包").u("十级礼包").s(2).b(2).b(1).frame(0x206B));
			// The claim button is only tapped after the 十级礼包 entry reports state 1.
			assertTrue(host.waitFor(() -> TaskKit.shown("十级礼包") != null && ((CardRewardDialog.RewardEntry) TaskKit.shown("十级礼包").getParent()).state == 1, 3000));
			host.tap(GameHost.findText("领取"));
			// The claim body is compared byte for byte.
			assertArrayEquals(new byte[] { 0, 0, 0, 4, 1 }, host.server.await(0x206C, 3000).body());
			// The dialog is closed through the widget whose scrollAction is the dialog's own
			// attachListener.
			host.tap(GameHost.find(w -> w.scrollAction == CardRewardDialog.instance.attachListener));
			assertFalse(CardRewardDialog.instance.isAttached());

			TaskKit.walkToNpc(host);
			host.tap(TaskKit.function(94));
			assertTrue(CardExchangePanel.INSTANCE.isAttached());
			host.tap(CardExchangePanel.INSTANCE.cardIdField);
			// Nine digits must be refused with the wxol_wrong_cardpwd toast, while a 17-digit
			// number is sent. The 0x401D body must end with that number as UTF-8.
			host.type("123456789");
			host.tap(GameHost.findText("提交"));
			assertTrue(host.waitFor(() -> GameEngine.getInstance().getString2(R.string.wxol_wrong_cardpwd).equals(Rec.toast()), 3000));
			host.tap(CardExchangePanel.INSTANCE.cardIdField);
			host.type("76543210987654321");
			host.tap(GameHost.findText("提交"));
			assertTrue(new String(host.server.await(0x401D, 3000).body(), "UTF-8").endsWith("76543210987654321"));
		} finally {
			host.stop();
		}
	}
}
