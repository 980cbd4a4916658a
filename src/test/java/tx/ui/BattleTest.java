package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 15 (and leaving an instance, job 12): walking up to a monster in an instance asks for the
 * battle (0x6001, its id); the battle the server sends (0x6002) plays and ends in its result, whose
 * 确定 reports the end (0x6005) and brings the HUD back, with the map reward (0x6004) shown and closed
 * by its 确定; its quit button leaves (0x3010).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	@Test
	public void monsterBattlePlaysToItsResultAndTheInstanceIsLeft() throws Exception {
		GameHost host = GameHost.start();
		try {
			WorldFrames.enterWorld(host, WorldFrames.map(1, 3, "山洞", null,
					new byte[][] { WorldFrames.monster(31, 4, "山贼", 600, 330) }, null));
			host.tap(600, 330);
			GameServerStandIn.Frame fight = host.server.await(0x6001, 8000);
			assertNotNull(fight);
			assertArrayEquals(new byte[] { 0, 0, 0, 3, 0, 0, 0, 31, 4 }, fight.body());

			host.server.send(WorldFrames.battle(0, WorldFrames.unit(0, "英雄", 100), WorldFrames.unit(10, "山贼", 40), 1));
			assertTrue(host.waitFor(() -> BattleDialog.instance.isAttached(), 3000));
			// A map reward (0x6004) of one item and no bonus list shows that item once the battle
			// closes, and its 确定 closes it.
			host.server.send(new Rec(0x2 | 0x8).rs(ItemFrames.plain(5, "木头")).b(1).frame(0x6004));
			assertTrue(host.waitFor(() -> RewardDialog4.rewardPending, 3000));
			String won = GameEngine.getInstance().getString2(R.string.wxol_battle_reward_13_text);
			assertTrue(host.waitFor(() -> GameHost.findText(won) != null, 15000));
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_button_text_4)));
			assertNotNull(host.server.await(0x6005, 3000));
			assertTrue(host.waitFor(() -> !BattleDialog.instance.isAttached() && BattleHud.instance.isVisible(), 5000));
			assertTrue(host.waitFor(() -> RewardDialog4.INSTANCE.isAttached(), 3000));
			assertNotNull(GameHost.find(w -> w.getForeground() instanceof ItemSlot2));
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_sure)));
			assertTrue(host.waitFor(() -> !RewardDialog4.INSTANCE.isAttached(), 3000));

			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_quit_battle)));
			GameServerStandIn.Frame leave = host.server.await(0x3010, 3000);
			assertNotNull(leave);
			assertArrayEquals(new byte[] { 0, 0, 0, 2, 0, 3 }, leave.body());
			assertTrue(LoadingScreen.INSTANCE.isAttached());
			assertFalse(BattleDialog.instance.isAttached());
		} finally {
			host.stop();
		}
	}
}
