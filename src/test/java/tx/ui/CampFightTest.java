package tx.ui;

import static org.junit.Assert.*;
import static tx.ui.RecordBytes.*;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 49: the daily list's camp fight (function 36) opens the camp fight, which asks 0x2070 and
 * shows 0x2072 (stats), 0x2071 (tiers, leaders) and 0x2078 (records); join sends 0x2073,
 * confirmed inspiring 0x2077 (none once the bonus is full), auto-join 0x2079, "my records" keeps the
 * player's own, closing sends 0x207D.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampFightTest {
	@Test
	public void campFightFromTheDailyList() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// copyOf makes a new array, so appending function 62 leaves Frames.ALL_FUNCTIONS
			// unchanged for other tests.
			int[] functions = java.util.Arrays.copyOf(Frames.ALL_FUNCTIONS, Frames.ALL_FUNCTIONS.length + 1);
			functions[functions.length - 1] = 62;
			host.server.send(Frames.functions(functions));
			goFromDailyList(host, 36);
			assertNotNull(host.server.await(0x2070, 2000));
			// The 40 in this frame is the one shown as "鼓舞加成：40%".
			host.server.send(frame(0x2072, 0x1 | 0x2 | 0x10 | 0x20 | 0x80 | 0x100, (byte) 1, (byte) 2, 3, 4, (byte) 40, false));
			byte[] fighter = rec(0x2 | 0x4 | 0x8, (byte) 0, "甲", (short) 45);
			byte[] leader = rec(0x2 | 0x4 | 0x20 | 0x1000000, (byte) 0, "乙", (short) 9, (short) 1);
			host.server.send(frame(0x2071, 0x1 | 0x2 | 0x4, 60000, list(fighter), list(leader)));
			byte[] mine = rec(0x1 | 0x2 | 0x4 | 0x8 | 0x20 | 0x40 | 0x80, 77, "英雄", 88, "丙", (byte) 2, (short) 5, 100);
			byte[] others = rec(0x1 | 0x2 | 0x4 | 0x8 | 0x20 | 0x40 | 0x80, 90, "丁", 88, "丙", (byte) 3, (short) 5, 100);
			host.server.send(frame(0x2078, 0x1, list(mine, others)));
			// The 0x2072, 0x2071 and 0x2078 replies are each checked here, so the test waits until
			// all of them are shown: both names, and two records in both the list and the log.
			await(host, () -> GameHost.findText("甲") != null && GameHost.findText("乙") != null
					&& CampfightPanel.instance.chatLog.getChildren().size() == 2 && CampfightPanel.instance.records.size() == 2);
			assertNotNull(GameHost.findText("鼓舞加成：40%"));
			host.tap(GameHost.findText("我的战报"));
			// Only the record with 77 and 英雄 stays; the one with 90 and 丁 is filtered out.
			assertEquals(1, CampfightPanel.instance.chatLog.getChildren().size());

			host.tap(GameHost.findText("银两鼓舞"));
			host.tap(GameHost.findText("确定"));
			assertArrayEquals(rec(0x80, (byte) 0), host.server.await(0x2077, 2000).body());
			// Once 0x2074 raises the bonus to 100, tapping 银两鼓舞 again sends nothing. The count of
			// one 0x2077 below confirms this.
			host.server.send(frame(0x2074, 0x80, (byte) 100));
			await(host, () -> GameHost.findText("鼓舞加成：100%") != null);
			host.tap(GameHost.findText("银两鼓舞"));

			host.tap(GameHost.findText("自动参战"));
			assertArrayEquals(rec(0x40, true), host.server.await(0x2079, 2000).body());
			// The server echoes the auto-join flag back through 0x2074 before the 参战 tap.
			host.server.send(frame(0x2074, 0x40, true));
			host.tap(GameHost.findText("参战"));
			assertNotNull(host.server.await(0x2073, 2000));
			assertEquals(1, sent(host, 0x2077));
			host.server.send(frame(0x2074, 0x100, false));
			host.tap(clicking(ClosePanelHandler.class));
			assertNotNull(host.server.await(0x207D, 2000));
			// Sending 0x207D is paired with detaching the panel.
			assertFalse(CampfightPanel.instance.isAttached());
		} finally {
			host.stop();
		}
	}
}
