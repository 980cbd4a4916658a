package tx.ui;

import static org.junit.Assert.*;
import static tx.ui.RecordBytes.*;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 44: the HUD's arena button (function 12) opens the arena that 0x2050 filled (opponents,
 * score, records) and 0x2051 updates; refresh sends 0x2068, a record's replay 0x2065 (none for a
 * record without one), the side image the rank list 0x2066 (0x2067 fills it), the shop icon the
 * prestige shop's list 0x4024, an opponent 0x2052.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaTest {
	@Test
	public void arenaFromTheHud() throws Exception {
		// The try/finally stops the host even when an assertion fails midway.
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// Opponent 501, whose id comes back as the body of 0x2052 at the end and whose last
			// value 7 appears as "排名：7".
			byte[] foe = rec(0x1 | 0x4 | 0x8 | 0x40, 501, "对手甲", (short) 2300, 7);
			// This record's last value is 0, where the lost record's is 4. Tapping its 查看 sends no
			// 0x2065, which the count of one checks later.
			byte[] won = rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10, rec(0x1 | 0x4, 77, "英雄"), rec(0x1 | 0x4, 501, "对手甲"), true, 12, 0);
			host.server.send(frame(0x2050, 0x1 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40, (short) 120, "5", list(foe), (byte) 15,
					list(won), 60000));
			await(host, () -> DataSyncManager.INSTANCE.getPlayer() != null);
			host.tapFunction(12);
			await(host, () -> ArenaPanel.instance.isAttached());
			assertNotNull(GameHost.findText("今日可挑战15次"));
			assertNotNull(GameHost.findText("对手甲"));
			host.tap(GameHost.findText("查看"));
			host.tap(GameHost.findText("刷新"));
			assertNotNull(host.server.await(0x2068, 2000));

			byte[] lost = rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10, rec(0x1 | 0x4, 501, "对手甲"), rec(0x1 | 0x4, 77, "英雄"), false, 12, 4);
			host.server.send(frame(0x2051, 0x1 | 0x20, (short) 150, lost));
			// Version 150 is the short carried by 0x2051. Waiting for it makes sure the update is
			// handled before the records are counted, giving won plus lost = 2.
			await(host, () -> DataSyncManager.INSTANCE.getPlayer().getVersion() == 150);
			assertEquals(2, DataSyncManager.INSTANCE.getPlayer().getChildList().size());
			host.tap(GameHost.findText("查看"));
			// The 4 in the body is the lost record's last value.
			assertArrayEquals(rec(0x10, 4), host.server.await(0x2065, 2000).body());
			assertEquals(1, sent(host, 0x2065));
			// A 0x7000 that names 0x2065 raises a dialog whose 确定 must be tapped before other
			// taps.
			host.server.send(frame(0x7000, 0x1 | 0x2, "录像已过期", (short) 0x2065));
			await(host, () -> GameHost.findText("确定") != null);
			host.tap(GameHost.findText("确定"));

			host.tap(clicking(ArenaOpenListener.class));
			assertNotNull(host.server.await(0x2066, 2000));
			byte[] top = rec(0x1 | 0x80 | 0x100 | 0x200 | 0x2000000, 900, 1, "榜首", list(rec(0x1 | 0x4 | 0x8, 900, "榜首", (short) 60)), 4321);
			host.server.send(frame(0x2067, 0x1, list(top)));
			await(host, () -> GameHost.findText("1.武林至尊") != null);
			host.tap(ArenaRankDialog.instance.getRightSlot());
			host.tap(clicking(ShowFeatureListener.class));
			assertNotNull(host.server.await(0x4024, 2000));
			host.tap(ExchangeWindow.INSTANCE.getRightSlot());
			host.tap(GameHost.findText("排名：7"));
			assertArrayEquals(rec(0x1, 501), host.server.await(0x2052, 2000).body());
		} finally {
			host.stop();
		}
	}
}
