package tx.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 19: in the world, 0x7005 lists newly opened functions, 0x7008 shows a notice whose button
 * runs its function, and 0x7006 pages through rewards until the last page closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {
	@Test
	public void noticesAndRewardPopup() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.server.send(Records.frame(0x7005, 1,
					(Object) new byte[][] { Records.rec(7, "竞技场开放", "@{#FFFFFF00}每天挑战五次", (short) 12) }));
			assertTrue(host.waitFor(() -> NoticePanel.getInstance().isAttached(), 3000));
			assertNotNull(Records.shown("竞技场开放"));
			assertNotNull(Records.shown("每天挑战五次"));
			host.tap(GameHost.find(w -> w.scrollAction == NoticePanel.getInstance().attachListener));
			assertFalse(NoticePanel.getInstance().isAttached());

			host.server.send(Records.frame(0x7008, 15, (byte) 0, "背包已开启", "前往", (short) 2));
			assertTrue(host.waitFor(() -> NoticeDialogPanel.instance.isAttached(), 3000));
			assertNotNull(Records.shown("背包已开启"));
			host.tap(Records.shown("前往"));
			assertFalse(NoticeDialogPanel.instance.isAttached());
			assertTrue(BagWindow.instance.isAttached());

			byte[] gold = Records.rec(3, (byte) 1, 500);
			host.server.send(Records.frame(0x7006, 1, (Object) new byte[][] {
					Records.rec(0xA, "第一名奖励", new Object[] { gold }), Records.rec(0xA, "参与奖励", new Object[] { gold }) }));
			assertTrue(host.waitFor(() -> RewardDialog2.instance.isAttached(), 3000));
			assertNotNull(Records.shown("第一名奖励"));
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_next_page)));
			assertNotNull(Records.shown("参与奖励"));
			assertNotNull(GameHost.findText("500"));
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_button_text_4)));
			assertFalse(RewardDialog2.instance.isAttached());
		} finally {
			host.stop();
		}
	}
}
