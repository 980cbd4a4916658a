package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.RecordBytes.frame;
import static tx.ui.RecordBytes.rec;
import static tx.ui.RecordBytes.sent;
import static tx.ui.ShopKit.*;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 38: functions 19 and 10 open the vigour and money panels with the counts, prices and gains of
 * the function data (0x2061); a buy sends 0x2026 with 19 or 10, once until the update (0x2063)
 * answers; the last buy closes the panel with a notice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VigourMoneyBuyTest {
	@Test
	public void buyVigourAndMoney() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			// Money: 5 buys left, 10 yuanbao for 8000; vigour: 3 buys left, 20 yuanbao for 50.
			host.server.send(frame(0x2061, 0x3F, 5, 10, 8000, 3, 20, 50));
			assertTrue(host.waitFor(() -> GameState.instance.functionData.getBuyVigourValue() == 50, 3000));
			host.tapFunction(19);
			assertTrue(VigourBuyPanel.instance.isAttached());
			assertNotNull(showing("(剩余3次)"));
			assertNotNull(showing("花费20元宝购买50点体力"));
			// Two taps before the answer: one request.
			host.tap(GameHost.findText("购买"));
			host.tap(GameHost.findText("购买"));
			assertArrayEquals(rec(0x1, (short) 19), host.server.await(0x2026, 3000).body());
			host.frames(2);
			assertEquals(1, sent(host, 0x2026));
			// The last vigour buy: the panel closes with the notice.
			host.server.send(frame(0x2063, 0x8, 0));
			assertTrue(host.waitFor(() -> showing("今日购买次数已用完") != null, 3000));
			assertFalse(VigourBuyPanel.instance.isAttached());
			host.tap(GameHost.findText("确定"));

			host.tapFunction(10);
			assertTrue(JbpPanel.instance.isAttached());
			assertNotNull(showing("花费10元宝兑换8000银两"));
			host.tap(GameHost.findText("使用"));
			host.frames(2);
			assertEquals(2, sent(host, 0x2026));
			assertArrayEquals(rec(0x1, (short) 10), host.server.received().stream()
					.filter(f -> f.opcode() == 0x2026).reduce((a, b) -> b).get().body());
			host.server.send(frame(0x2063, 0x1, 4));
			assertTrue(host.waitFor(() -> showing("(剩余4次)") != null, 3000));
			assertTrue(JbpPanel.instance.isAttached());
			assertFalse(VigourBuyPanel.instance.isAttached());
		} finally {
			host.stop();
		}
	}
}
