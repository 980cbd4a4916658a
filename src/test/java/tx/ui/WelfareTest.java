package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 42: the reward button (function 88, its badge from 0x20B0) opens the welfare centre, which
 * asks for its lists; the daily sign-in and activity rewards are claimed (0x206C, 0x3702 and its
 * result), a novice card number of 17 digits goes out (0x401D) and a wrong one does not, and the
 * invite page makes the player's invite code (0x4202).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelfareTest {
	@Test
	public void welfareCentreClaimsRewards() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.server.send(Records.frame(0x20B0, 3, (short) 2, (short) 1));
			Widget reward = Records.function(88);
			assertTrue(host.waitFor(() -> "3".equals(Records.text(Records.field(reward, "label"))), 3000));

			host.tap(reward);
			assertTrue(RewardCenter.instance.isAttached());
			for (int opcode : new int[] { 0x206A, 0x3700, 0x4200 })
				assertNotNull(host.server.await(opcode, 3000));
			byte[] invited = Records.rec(15, 1, "邀请1人", "邀请一位好友", (byte) 1);
			host.server.send(Records.frame(0x4201, 0x13, "", "", new Object[] { Records.rec(3, (short) 1, new Object[] { invited }) }),
					Records.frame(0x206B, 3, new String[] { "金币x100", "元宝x10", "礼包" }, new Object[] { (byte) 2, (byte) 1, (byte) 0 }),
					Records.frame(0x3701, 1, (Object) new Object[] { Records.rec(0x17, 7, "首充礼", "充值即送", (byte) 2) }));
			assertTrue(host.waitFor(() -> Records.shown("第2天") != null, 3000));
			assertNotNull(Records.shown("已领取"));
			assertNotNull(Records.shown("未开启"));
			host.tap(GameHost.findText("领取"));
			assertArrayEquals(new byte[] { 0, 0, 0, 4, 1 }, host.server.await(0x206C, 3000).body());

			host.tap(Records.shown("活动奖励"));
			host.tap(GameHost.findText("领取"));
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, 7 }, host.server.await(0x3702, 3000).body());
			host.server.send(Records.frame(0x7004, 1, (short) 0x3702));
			assertTrue(host.waitFor(() -> Records.shown("首充礼") == null, 3000));
			assertNotNull(Records.shown("暂无可领取的奖励"));

			host.tap(Records.shown("新手卡"));
			host.tap(RewardCenter.instance.cardInput);
			host.type("1234");
			host.tap(GameHost.findText("提交"));
			host.tap(RewardCenter.instance.cardInput);
			host.type("12345678901234567");
			host.tap(GameHost.findText("提交"));
			assertTrue(new String(host.server.await(0x401D, 3000).body(), "UTF-8").endsWith("12345678901234567"));

			host.tap(Records.shown("邀请好友"));
			assertNotNull(Records.shown("邀请1人"));
			host.tap(GameHost.findText("生成"));
			assertNotNull(host.server.await(0x4202, 3000));
			host.server.send(Records.frame(0x4203, 1, "K7Q2"));
			assertTrue(host.waitFor(() -> GameHost.findText("K7Q2") != null, 3000));
			assertNull(GameHost.findText("生成"));
		} finally {
			host.stop();
		}
	}
}
