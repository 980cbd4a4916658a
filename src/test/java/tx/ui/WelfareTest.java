/*
 * Runs the welfare centre end to end: a badge frame, the centre's three list requests and their
 * replies, and claims on the sign-in and activity pages. The novice card page gets a wrong and
 * then a valid number, and the invite page builds a code and asks for its rewards. Each server
 * reply is sent only after the matching request is seen, and later taps depend on the pages the
 * earlier ones opened.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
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
 * result), a novice card number of 17 digits goes out (0x401D) while a wrong one only gets a
 * toast, and the invite page makes the player's invite code (0x4202) and shows its rewards (0x4208).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelfareTest {
	@Test
	public void welfareCentreClaimsRewards() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.server.send(new Rec(3).s(2).s(1).frame(0x20B0));
			Widget reward = TaskKit.function(88);
			// The function 88 label is polled until the 0x20B0 badge turns it into "3".
			assertTrue(host.waitFor(() -> "3".equals(TaskKit.text(TaskKit.field(reward, "label"))), 3000));

			host.tap(reward);
			assertTrue(RewardCenter.instance.isAttached());
			// Opening the centre must send all three list requests before any reply is sent.
			for (int opcode : new int[] { 0x206A, 0x3700, 0x4200 })
				assertNotNull(host.server.await(opcode, 3000));
			// The 0x4201, 0x206B and 0x3701 replies go out in one send, feeding the invite,
			// sign-in and activity lists.
			host.server.send(new Rec(0x13).u("").u("").rs(new Rec(3).s(1).rs(new Rec(15).i(1).u("邀请1人").u("邀请一位好友").b(1)))
					.frame(0x4201), new Rec(3).s(3).u("金币x100").u("元宝x10").u("礼包").s(3).b(2).b(1).b(0).frame(0x206B),
					new Rec(1).rs(new Rec(0x17).i(7).u("首充礼").u("充值即送").b(2)).frame(0x3701));
			// "未开启", "已领取" and "第2天" come from the three sign-in states and entries sent in
			// 0x206B.
			assertTrue(host.waitFor(() -> TaskKit.shown("未开启") != null, 3000));
			assertNotNull(TaskKit.shown("已领取"));
			assertNotNull(TaskKit.shown("第2天"));
			host.tap(GameHost.findText("领取"));
			assertArrayEquals(new byte[] { 0, 0, 0, 4, 1 }, host.server.await(0x206C, 3000).body());

			host.tap(TaskKit.shown("活动奖励"));
			assertTrue(host.waitFor(() -> TaskKit.shown("首充礼") != null, 3000));
			host.tap(GameHost.findText("领取"));
			// The trailing four bytes hold 7, the id given to the "首充礼" reward in 0x3701.
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 0, 0, 7 }, host.server.await(0x3702, 3000).body());
			// A 0x7004 frame naming 0x3702 acts as that claim's result, which empties the activity
			// list.
			host.server.send(new Rec(1).s(0x3702).frame(0x7004));
			assertTrue(host.waitFor(() -> TaskKit.shown("暂无可领取的奖励") != null, 3000));
			assertNull(TaskKit.shown("首充礼"));

			host.tap(TaskKit.shown("新手卡"));
			host.tap(RewardCenter.instance.cardInput);
			host.type("1234");
			host.tap(GameHost.findText("提交"));
			// The four-digit number gets only a toast, and no 0x401D is awaited for it.
			assertTrue(host.waitFor(() -> "卡号错误，请输入17位数字".equals(Rec.toast()), 3000));
			host.tap(RewardCenter.instance.cardInput);
			host.type("12345678901234567");
			host.tap(GameHost.findText("提交"));
			// The body is read as UTF-8 and must end with the 17 digits typed.
			assertTrue(new String(host.server.await(0x401D, 3000).body(), "UTF-8").endsWith("12345678901234567"));

			host.tap(TaskKit.shown("邀请好友"));
			assertNotNull(TaskKit.shown("邀请1人"));
			host.tap(GameHost.findText("生成"));
			assertNotNull(host.server.await(0x4202, 3000));
			host.server.send(new Rec(1).u("K7Q2").frame(0x4203));
			// Once 0x4203 returns the code, the generate button is gone and the code is shown
			// instead.
			assertTrue(host.waitFor(() -> GameHost.findText("生成") == null, 3000));
			assertNotNull(GameHost.findText("K7Q2"));
			host.tap(GameHost.findText("邀请奖励"));
			assertNotNull(host.server.await(0x4208, 3000));
			host.server.send(new Rec(0x20).u("已邀请2人，奖励已发放").frame(0x4209));
			assertTrue(host.waitFor(() -> TaskKit.shown("已邀请2人") != null, 3000));
			assertTrue(InviteRewardPanel.instance.isAttached());
		} finally {
			host.stop();
		}
	}
}
