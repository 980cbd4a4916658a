package tx.ui;

import static org.junit.Assert.assertArrayEquals;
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
 * Job 39: the bag's shop button opens the shop beside the bag and asks its wares (0x2026 85);
 * 0x2027 fills the wares and buy-back tabs; a double tap buys (0x2028), refused while the bag is
 * full; a bag item double-tapped is sold (0x2029) and 0x2030 puts it in the buy-back tab; the NPC
 * links 89 and 90 ask a refresh and a restock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	private static Widget shown(String name) {
		return GameHost.find(w -> w.getForeground() instanceof ItemCell && ((ItemCell) w.getForeground()).getItem() != null
				&& name.equals(((ItemCell) w.getForeground()).getItem().getMain().getLabel()));
	}

	/** Whether the client has asked function id 0x2026 with this value. */
	private static boolean asked(GameHost host, int value) throws Exception {
		byte[] body = rec(0x1, (short) value);
		return host.server.received().stream().anyMatch(f -> f.opcode() == 0x2026 && java.util.Arrays.equals(body, f.body()));
	}

	@Test
	public void buySellBuyBackRefreshRestock() throws Exception {
		GameHost host = GameHost.start();
		try {
			enterWorld(host, 500, 100, slot(0, style(9L, "旧剑")));
			host.tapFunction(2);
			host.tap(GameHost.findText(" 商店"));
			assertTrue(ShopWindow.instance.isAttached() && BagWindow.instance.isAttached());
			assertTrue(host.waitFor(() -> asked(host, 85), 3000));
			host.server.send(frame(0x2027, 0x1 | 0x2, new byte[][] { ware(1L, "铁剑", 0, 100), ware(2L, "皮甲", 1, 20) },
					new byte[][] { ware(3L, "旧盾", 0, 30) }));
			assertTrue(host.waitFor(() -> shown("铁剑") != null && shown("皮甲") != null, 3000));
			Widget second = shown("皮甲");
			assertNotNull(showing("杂货商店"));

			// The bag is full: no buy.
			host.doubleTap(shown("铁剑"));
			assertNull(host.server.await(0x2028, 500));
			host.doubleTap(GameHost.find(w -> w.getForeground() instanceof ItemSlot2
					&& ((ItemSlot2) w.getForeground()).getItem().getStyle() != null));
			assertArrayEquals(rec(0x1F, (byte) 1, (byte) 0, 77, (byte) 0, (byte) 0),
					host.server.await(0x2029, 3000).body());
			host.server.send(frame(0x2030, 0x2 | 0x4, new byte[][] { ware(9L, "旧剑", 0, 10) }, (byte) 0));
			host.tap(GameHost.findText("回购"));
			assertTrue(host.waitFor(() -> shown("旧剑") != null
					&& TaskKit.field(shown("旧剑").keyAction, "item") == ((ItemCell) shown("旧剑").getForeground()).getItem(), 3000));
			host.doubleTap(shown("旧剑"));
			assertArrayEquals(rec(0x1 | 0x2, 9L, 3), host.server.await(0x2028, 3000).body());

			new FunctionActionTask(null, (short) 89, NpcDialog.instance).run(null);
			assertTrue(host.waitFor(() -> asked(host, 89), 3000));
			assertNotNull(showing("珍品商店"));
			host.server.send(frame(0x2027, 0x1 | 0x2, new byte[][] { ware(1L, "铁剑", 0, 100) }, new byte[0][]));
			host.tap(GameHost.findText("商品"));
			assertTrue(host.waitFor(() -> shown("铁剑") != null && shown("皮甲") == null && second.keyAction == null, 3000));
			host.doubleTap(second);
			assertNull(host.server.await(0x2028, 2, 500));
			new FunctionActionTask(null, (short) 90, NpcDialog.instance).run(null);
			assertTrue(host.waitFor(() -> asked(host, 90), 3000));
			assertNotNull(showing("特惠商店"));
		} finally {
			host.stop();
		}
	}
}
