package tx.ui;

import static org.junit.Assert.*;
import static tx.ui.RecordBytes.*;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 48: the HUD's blood battle button (function 101) asks 0x4100; 0x4101 fills the floors, the
 * counters and the log, 0x4103 updates the counters. Inspire sends 0x4102 (not at 100%), claim
 * 0x4105, a floor 0x4108 (0x4109 answers), a log entry's replay 0x4104, closing 0x4107.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BloodBattleTest {
	private static byte[] unit(int kind) throws Exception {
		byte[] log = rec(0x1 | 0x2 | 0x4 | 0x8, rec(0x2 | 0x4, (byte) 77, "英雄"), rec(0x2 | 0x4, (byte) 5, "敌手"), true, 9);
		return rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x40 | 0x80, (short) 3, (short) 4, 5, (short) 6, 60, (byte) kind, list(log));
	}

	@Test
	public void bloodBattleFromTheHud() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.tapFunction(101);
			assertNotNull(host.server.await(0x4100, 2000));
			byte[] skill = rec(0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40 | 0x80, "血刀", (short) 3, (short) 20, 30, 5, 6, 7, list(rec(0x3, (byte) 0, 100)));
			byte[] floor = rec(0x1 | 0x2 | 0x4 | 0x8, (short) 1, (short) 20, skill, "第一层说明");
			host.server.send(frame(0x4101, 0x1 | 0x2 | 0x4, list(floor), (byte) 0, unit(45)));
			// The floor's skill line is written last by the reply's handler, after the counters.
			await(host, () -> GameHost.findText("血刀LV3") != null);
			assertNotNull(GameHost.findText("今日已挑战：3次"));
			assertNotNull(GameHost.findText("鼓舞45%"));
			host.tap(GameHost.findText("鼓舞45%"));
			assertNotNull(host.server.await(0x4102, 2000));
			host.tap(clicking(ClaimListener.class));
			assertNotNull(host.server.await(0x4105, 2000));

			host.tap(clicking(SlotSelectListener.class));
			assertArrayEquals(rec(0x2, (byte) 0), host.server.await(0x4108, 2000).body());
			host.server.send(frame(0x4109, 0x1 | 0x2 | 0x4, list(floor), (byte) 0, unit(100)));
			await(host, () -> GameHost.findText("鼓舞100%") != null);
			host.tap(GameHost.findText("鼓舞100%"));
			host.server.send(frame(0x4103, 0x1, (short) 4));
			await(host, () -> GameHost.findText("今日已挑战：4次") != null);

			host.tap(GameHost.findText("回放"));
			assertArrayEquals(rec(0x8, 9), host.server.await(0x4104, 2000).body());
			assertEquals(1, sent(host, 0x4102));
			host.server.send(frame(0x7000, 0x1 | 0x2, "录像已过期", (short) 0x4104));
			await(host, () -> GameHost.findText("确定") != null);
			host.tap(GameHost.findText("确定"));
			host.tap(clicking(CloseListener3.class));
			assertNotNull(host.server.await(0x4107, 2000));
		} finally {
			host.stop();
		}
	}
}
