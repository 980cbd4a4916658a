/*
 * Sends three server frames in turn to a world-entered client, and each must raise its popup and
 * close it again before the next one is sent. The order matters because each check looks for texts
 * and attached singletons that the previous popup must no longer cover.
 */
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
			// The list has one record with a title, a rich line with a colour prefix and the short
			// 12; TaskKit.shown is then given the line's text without the prefix.
			host.server.send(new Rec(1).rs(new Rec(7).u("竞技场开放").u("@{#FFFFFF00}每天挑战五次").s(12)).frame(0x7005));
			assertTrue(host.waitFor(() -> NoticePanel.getInstance().isAttached(), 3000));
			assertNotNull(TaskKit.shown("竞技场开放"));
			assertNotNull(TaskKit.shown("每天挑战五次"));
			// The close control is the widget whose scroll action is the panel's own
			// attachListener.
			host.tap(GameHost.find(w -> w.scrollAction == NoticePanel.getInstance().attachListener));
			assertFalse(NoticePanel.getInstance().isAttached());

			// The notice carries the byte 0, a message, the button text and the short 2; its
			// button runs the notice's function, which here opens the bag window.
			host.server.send(new Rec(15).b(0).u("背包已开启").u("前往").s(2).frame(0x7008));
			assertTrue(host.waitFor(() -> NoticeDialogPanel.instance.isAttached(), 3000));
			assertNotNull(TaskKit.shown("背包已开启"));
			host.tap(TaskKit.shown("前往"));
			assertFalse(NoticeDialogPanel.instance.isAttached());
			assertTrue(BagWindow.instance.isAttached());

			// The same reward record, the byte 1 and the int 500, is shared by both pages.
			Rec gold = new Rec(3).b(1).i(500);
			host.server.send(new Rec(1).rs(new Rec(0xA).u("第一名奖励").rs(gold), new Rec(0xA).u("参与奖励").rs(gold)).frame(0x7006));
			assertTrue(host.waitFor(() -> RewardDialog2.instance.isAttached(), 3000));
			assertNotNull(TaskKit.shown("第一名奖励"));
			// After the next-page tap the second title and the reward's 500 must show; the first
			// page's close is not used.
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_next_page)));
			assertNotNull(TaskKit.shown("参与奖励"));
			assertNotNull(GameHost.findText("500"));
			// Tapping button_text_4 on the last page detaches the reward dialog.
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_button_text_4)));
			assertFalse(RewardDialog2.instance.isAttached());
		} finally {
			host.stop();
		}
	}
}
