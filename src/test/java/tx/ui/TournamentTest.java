/*
 * Walks every tournament screen reachable from the HUD button in one session. Each step taps a
 * button, found by its caption or by the class of its click listener, then awaits the request
 * frame and pushes the reply the screen needs. The helpers build the record bytes: one player, one
 * overview with a three-player podium and a one-player list, and a whole 16-player bracket built
 * by recursion.
 */
package tx.ui;

import static org.junit.Assert.*;
import static tx.ui.RecordBytes.*;

import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 50: the HUD's cross-server button (function 102) opens the tournament (0x4400, 0x4401 fills
 * it); refresh 0x4405, a challenger 0x4402, the top ten 0x4407, the bracket 0x4409 whose open
 * match asks 0x440B and opens the guess (0x440D once, then watching 0x440F), the top sixteen
 * 0x4410, the rank rewards 0x4412 with their claim 0x4414, the past champions 0x4416.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TournamentTest {
	private static byte[] player(int id, String name) throws Exception {
		// Every player record shares the same mask and the same three trailing values, so only the
		// id and name tell players apart.
		return rec(0x1 | 0x4 | 0x8 | 0x40000 | 0x8000000, id, name, (short) 50, 9000, 3);
	}

	private static byte[] tournament(String title) throws Exception {
		// The podium list holds 冠军甲, 亚军乙 and 季军丙; the last list holds only 榜丁, who is tapped later
		// as a challenger.
		return rec(0x1 | 0x4 | 0x8 | 0x20 | 0x40, rec(0x1 | 0x2, 3, 9), title,
				list(player(1, "冠军甲"), player(2, "亚军乙"), player(3, "季军丙")), (byte) 1, list(player(4, "榜丁")));
	}

	/** Node i of a 16-player bracket (1 the final, 16 to 31 the players); only the final is open to guesses. */
	private static byte[] bracket(int i) throws Exception {
		// Node i has children 2i and 2i+1, so bracket(1) yields 31 nodes with leaves 选手16 to 选手31.
		// For example, bracket(8) has the leaves 16 and 17 as its children.
		if (i >= 16)
			return rec(0x8 | 0x10, player(i, "选手" + i), (byte) 1);
		return rec(0x1 | 0x2 | 0x4 | 0x10 | 0x20, (byte) i, bracket(2 * i), bracket(2 * i + 1), (byte) 0, (byte) (i == 1 ? 1 : 0));
	}

	@Test
	public void tournamentFromTheHud() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.tapFunction(102);
			assertNotNull(host.server.await(0x4400, 2000));
			host.server.send(GameServerStandIn.frame(0x4401, tournament("第一届")));
			// await comes from RecordBytes; it waits on the condition the same way for every step
			// below.
			await(host, () -> GameHost.findText("冠军甲") != null);
			assertNotNull(GameHost.findText("赛事状态：第一届"));
			// A second 0x4401 with a different mask carries a two-entry list, and its second entry
			// must produce the "你败给了对手己" line.
			host.server.send(frame(0x4401, 0x80, list(rec(0), rec(0x1 | 0x2 | 0x4, player(6, "对手己"), player(7, "对手庚"), true))));
			await(host, () -> GameHost.findText("你败给了对手己") != null);
			// Refresh is answered with 0x4406, whose title replaces 第一届 with 第二届.
			host.tap(clicking(RefreshClickListener.class));
			assertNotNull(host.server.await(0x4405, 2000));
			host.server.send(GameServerStandIn.frame(0x4406, tournament("第二届")));
			await(host, () -> GameHost.findText("赛事状态：第二届") != null);
			host.tap(GameHost.findText("榜丁"));
			assertArrayEquals(rec(0x8000000, 0), host.server.await(0x4402, 2000).body());

			// The CloseClickListener button is the one that asks the top ten (0x4407).
			host.tap(clicking(CloseClickListener.class));
			assertNotNull(host.server.await(0x4407, 2000));
			host.server.send(frame(0x4408, 0x8, list(player(5, "十强戊"))));
			await(host, () -> GameHost.findText("十强戊") != null);
			host.tap(clicking(Top10CloseHandler.class));

			host.tap(clicking(ConfirmClickListener.class));
			assertNotNull(host.server.await(0x4409, 2000));
			host.server.send(GameServerStandIn.frame(0x440A, bracket(1)));
			// 选手31 is the last leaf, so seeing it means the whole tree was built.
			await(host, () -> GameHost.findText("选手31") != null);
			// The root slot is the final, the one node marked open, so its action button sends
			// node 1.
			host.tap(RankPanel.instance.rootSlot.actionButton);
			assertArrayEquals(rec(0x1, (byte) 1), host.server.await(0x440B, 2000).body());
			host.server.send(frame(0x440C, 0x1 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40, "决赛", player(16, "选手16"), player(24, "选手24"), true, true, (byte) 1));
			await(host, () -> GuessPanel.instance.isAttached() && GameHost.findText("决赛") != null);
			host.tap(GuessPanel.instance.leftCard.actionButton);
			// The guess for the left card goes out once. After 0x440E, that card's button must be
			// hidden.
			assertArrayEquals(rec(0x1 | 0x40, (byte) 1, (byte) 1), host.server.await(0x440D, 2000).body());
			host.server.send(frame(0x440E, 0x10, false));
			await(host, () -> !GuessPanel.instance.leftCard.actionButton.isVisible());
			// Tapping the card again now leads to 观看比赛 and 0x440F. The count below confirms no
			// second 0x440D was sent.
			host.tap(GuessPanel.instance.leftCard.actionButton);
			host.tap(GameHost.findText("观看比赛"));
			assertArrayEquals(rec(0x1, (byte) 1), host.server.await(0x440F, 2000).body());
			assertEquals(1, sent(host, 0x440D));
			host.tap(clicking(GuessCloseHandler.class));

			host.tap(GameHost.findText("十六强"));
			assertNotNull(host.server.await(0x4410, 2000));
			host.server.send(frame(0x4411, 0x2, strings("选手16", "选手17")));
			// Each of the two names in the 0x4411 reply must become one row of the list box.
			await(host, () -> Top16RankPanel.instance.listBox.getChildren().size() == 2);
			host.tap(clicking(Top16CloseHandler.class));
			host.tap(GameHost.findText("排名奖励"));
			assertNotNull(host.server.await(0x4412, 2000));
			host.server.send(frame(0x4413, 0x2 | 0x10, strings("第一名", "元宝100"), (byte) 1));
			await(host, () -> RankRewardPanel.instance.listBox.getChildren().size() == 1);
			host.tap(GameHost.findText("领取奖励"));
			assertNotNull(host.server.await(0x4414, 2000));
			host.server.send(frame(0x4415, 0x10, (byte) 0));
			// The 0x4415 reply must leave the claim button disabled.
			await(host, () -> !RankRewardPanel.instance.claimButton.getEnabled());
			host.tap(clicking(RankRewardCloseHandler.class));
			host.tap(GameHost.findText("历届冠军"));
			// Only the 0x4416 request is checked for the past champions; no reply is sent.
			assertNotNull(host.server.await(0x4416, 2000));
		} finally {
			// Runs whether or not the steps above passed.
			host.stop();
		}
	}
}
