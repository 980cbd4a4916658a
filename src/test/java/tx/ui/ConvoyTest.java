package tx.ui;

import static org.junit.Assert.*;
import static tx.ui.RecordBytes.*;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 47: with the convoy data of 0x3400, the daily list's convoy (function 14) opens the convoy
 * map, which asks 0x2026(14); 0x3402 puts convoys on it, 0x3404 updates them and reports robberies.
 * A convoy's info robs it (0x3405; not once robbed twice), the convoy list shows the others';
 * choosing refreshes the grade (0x3407; not without the money, 0x3401 updates it), summons the best
 * (0x3409), invites an escort (0x340B, 0x340F, 0x3410 answers), starts (0x340D) and finishes (0x340A).
 * A grade reply after the top grade moves the selection off the top grade's frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvoyTest {
	@Test
	public void convoyFromTheDailyList() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.server.send(frame(0x3400, 0x1 | 0x2 | 0x4 | 0x80 | 0x200 | 0x400 | 0x800 | 0x1000 | 0x2000 | 0x4000, (byte) 2, (byte) 1, (byte) 3,
					(short) 500, "张三劫走了李四的镖车", (byte) 0, "铜钱1000", "铜钱300", 0, ""));
			host.server.send(frame(0x3401, 0x2, (byte) 1));
			goFromDailyList(host, 14);
			assertArrayEquals(rec(0x1, (short) 14), host.server.await(0x2026, 2000).body());
			byte[] convoy = rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100, (byte) 0, "李四", 501, "青龙帮", "王五", (short) 30, "铜钱500", (byte) 1, 400000);
			host.server.send(frame(0x3402, 0x1, list(convoy)));
			await(host, () -> ConvoyView.instance.convoys.size() == 1);
			assertTrue(joinShown(host, "被劫次数：1/2"));
			ConvoyMarker marker = (ConvoyMarker) ConvoyView.instance.convoys.get(0);
			host.tap(marker.x + 10, marker.y + 10);
			await(host, () -> GameHost.findText("李四 30级") != null);
			host.tap(GameHost.findText("劫镖"));
			assertArrayEquals(rec(0x4, 501), host.server.await(0x3405, 2000).body());

			byte[] robbed = rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20, 501, "张三", (byte) 2, "李四", "铜钱200", (byte) 0);
			host.server.send(frame(0x3404, 0x2, rec(0x1, list(robbed))));
			await(host, () -> marker.convoy.getRank() == 2);
			assertFalse(joinShown(host, "被劫次数：2/2"));

			host.tap(GameHost.findText("我要运镖"));
			await(host, () -> ConvoySelectPanel.INSTANCE.isAttached());
			// a grade reply after the top grade moves the selection and clears the top grade's frame;
			// 0x3401's grade resets the panel
			host.server.send(frame(0x3408, 0x1, (byte) 4));
			await(host, () -> ConvoySelectPanel.INSTANCE.selectedIndex == 4);
			host.server.send(frame(0x3408, 0x1, (byte) 2));
			await(host, () -> ConvoySelectPanel.INSTANCE.selectedIndex == 2);
			assertNull(ConvoySelectPanel.INSTANCE.maxSlot.getBackdrop());
			host.server.send(frame(0x3401, 0x400, (byte) 0));
			await(host, () -> ConvoySelectPanel.INSTANCE.selectedIndex == 0 && ConvoySelectPanel.INSTANCE.joinButton.isVisible());
			host.tap(GameHost.findText("刷新镖车"));
			host.tap(GameHost.findText("确定"));
			host.server.send(frame(0x3401, 0x80, (short) 0));
			await(host, () -> DataSyncManager.INSTANCE.getPanel().getWeight() == 0);
			host.tap(GameHost.findText("刷新镖车"));
			host.tap(GameHost.findText("确定"));
			assertNotNull(host.server.await(0x3407, 2000));
			host.server.send(frame(0x3408, 0x1, (byte) 2));
			await(host, () -> ConvoySelectPanel.INSTANCE.selectedIndex == 2);
			host.tap(GameHost.findText("召唤"));
			host.tap(GameHost.findText("确定"));
			assertNotNull(host.server.await(0x3409, 2000));
			host.tap(GameHost.findText("邀请护镖"));
			assertNotNull(host.server.await(0x340B, 2000));
			host.server.send(frame(0x340C, 0x1, list(rec(0x1 | 0x2 | 0x8 | 0x10 | 0x40, 601, "赵六", (byte) 1, "青龙帮", (short) 40))));
			await(host, () -> GameHost.findText("赵六") != null);
			host.tap(GameHost.findText("邀请"));
			assertArrayEquals(rec(0x1, 601), host.server.await(0x340F, 2000).body());
			await(host, () -> GameHost.findText("取消邀请") != null);
			host.server.send(frame(0x3410, 0x2 | 0x4, "赵六", (byte) 0));
			await(host, () -> !ConvoyHelper.instance.isAttached() && GameHost.findText("关闭") != null);
			host.tap(GameHost.findText("关闭"));
			host.tap(GameHost.findText("开始运镖"));
			assertArrayEquals(rec(0x1, (byte) 2), host.server.await(0x340D, 2000).body());
			host.server.send(frame(0x3401, 0x8, 600000));
			await(host, () -> GameHost.findText("立即完成") != null);
			host.tap(GameHost.findText("立即完成"));
			assertArrayEquals(rec(0x1, (byte) 1), host.server.await(0x340A, 2000).body());
			assertEquals(1, sent(host, 0x3407));
		} finally {
			host.stop();
		}
	}

	/** Opens 王五's convoy from the convoy list once it reads robbed, closes the list again and says whether it could be joined. */
	private static boolean joinShown(GameHost host, String robbed) throws Exception {
		host.tap(GameHost.findText("镖车列表"));
		await(host, () -> GameHost.findText("护镖：王五") != null);
		host.tap(GameHost.findText("护镖：王五"));
		await(host, () -> GameHost.findText(robbed) != null);
		boolean shown = ConvoyInfoPanel.instance.joinButton.isVisible();
		host.tap(ConvoyPlayersPanel.INSTANCE.getRightSlot());
		return shown;
	}
}
