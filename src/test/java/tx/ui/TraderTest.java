package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.RecordBytes.frame;
import static tx.ui.RecordBytes.rec;
import static tx.ui.ShopKit.*;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 40: the NPC link 28 opens the mystery trader, which asks its six wares (0x2026 28); 0x2080
 * fills them with the log lines; buy sends the ware (0x2081), refused when the money does not
 * cover the price; refresh costs 50 yuanbao and, confirmed, asks new wares (0x2082).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TraderTest {
	/** A trader ware: id, name, icon 4, price in currency kind, count (StyleData width, label, weight, tint, alignH). */
	private static byte[] ware(int id, String name, int kind, int price) throws Exception {
		return rec(0x2 | 0x4 | 0x8 | 0x40 | 0x80, id, name, (short) 4, rec(0x1 | 0x2, (byte) kind, price), (byte) 2);
	}

	/** The slot showing this ware. */
	private static ShopPanel.ShopSlot slot(String name) {
		return (ShopPanel.ShopSlot) GameHost.find(w -> w instanceof ShopPanel.ShopSlot
				&& ((ShopPanel.ShopSlot) w).item != null && name.equals(((ShopPanel.ShopSlot) w).item.getLabel()));
	}

	@Test
	public void buyAndRefreshTheTrader() throws Exception {
		GameHost host = GameHost.start();
		try {
			enterWorld(host, 500, 100, ShopKit.slot(0, null));
			new FunctionActionTask(null, (short) 28, NpcDialog.instance).run(null);
			assertTrue(ShopPanel.INSTANCE.isAttached());
			assertArrayEquals(rec(0x1, (short) 28), host.server.await(0x2026, 3000).body());
			host.server.send(frame(0x2080, 0x1 | 0x2 | 0x4 | 0x8, new byte[][] { ware(11, "灵芝", 0, 300),
					ware(12, "玄铁", 0, 900), ware(13, "丹药", 1, 20), ware(14, "符咒", 0, 50), ware(15, "宝石", 0, 60),
					ware(16, "兽骨", 0, 70) }, (byte) 0, new String[] { "某人购买了灵芝" }, 90));
			assertTrue(host.waitFor(() -> showing("某人购买了灵芝") != null, 3000));
			ShopPanel.ShopSlot lingzhi = slot("灵芝");
			assertNotNull(GameHost.findText("玄铁x2"));

			// 900 is more than the 500 money: nothing is sent.
			host.tap(slot("玄铁").buyButton);
			assertNull(host.server.await(0x2081, 500));
			host.tap(lingzhi.buyButton);
			assertArrayEquals(rec(0x2, 11), host.server.await(0x2081, 3000).body());

			host.tap(GameHost.findText("刷新"));
			host.tap(GameHost.findText("确定"));
			assertNotNull(host.server.await(0x2082, 3000));
			assertEquals("", lingzhi.nameText.getText());
		} finally {
			host.stop();
		}
	}
}
