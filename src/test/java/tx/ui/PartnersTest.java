package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.GrowthFrames.rec;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 30: partners (function 31 in the 84 bar) asks for the roster (0x2054), shows the 0x2055 groups;
 * a partner's card opens its detail, whose confirm recruits it (0x2056), and 0x2057 takes it off the
 * list. A partner the player can't pay for has a disabled button that sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnersTest {
	@Test
	public void recruitingAPartnerFromItsDetail() throws Exception {
		GameHost host = GameHost.start();
		try {
			GrowthFrames.enterWorld(host, GrowthFrames.player("size", 1000, "rank", 50, "version", (byte) 3));
			host.tapFunction(31);
			assertNotNull(host.server.await(0x2054, 2000));
			PayItemInfo guan = partner(3, "关羽", 100);
			PayItemInfo zhang = partner(4, "张飞", 5000);
			PayItemGroups groups = rec(new PayItemGroups(), "itemGroups", new PayItemInfo[][] { { guan, zhang } },
					"itemIds", new int[] { 10 });
			host.server.send(Frames.frame(0x2055, groups));
			assertTrue(host.waitFor(() -> GameHost.findText("张飞") != null, 3000));
			assertNotNull(GameHost.findText("关羽"));
			assertNotNull(GameHost.findText("伙伴数量：0/3"));
			// 张飞 costs more money than the player has: his button is off.
			host.tap(GameHost.find(w -> w instanceof TextLabel && !((TextLabel) w).getEnabled()));
			host.tap(GameHost.findText("关羽"));
			assertNotNull(GameHost.find(w -> w == RoleInfoPanel.instance));
			assertNotNull(GameHost.findText("等级10级"));
			host.tap(GameHost.find(w -> w instanceof TextLabel && "招募".equals(((TextLabel) w).getText())
					&& w.getParent().getParent() == RoleInfoPanel.instance));
			PayItemInfo sent = GrowthFrames.read(host.server.await(0x2056, 2000).bytes, new PayItemInfo());
			assertEquals(3, sent.getInfoId());
			assertEquals(1, host.server.received().stream().filter(f -> f.opcode() == 0x2056).count());
			host.server.send(Frames.frame(0x2057, rec(new PayItemInfo(), "infoId", 3)));
			assertTrue(host.waitFor(() -> GameHost.findText("关羽") == null, 3000));
			assertNotNull(GameHost.findText("张飞"));
		} finally {
			host.stop();
		}
	}

	private static PayItemInfo partner(int id, String name, int money) throws Exception {
		return rec(new PayItemInfo(), "infoId", id, "name", name, "level", (byte) 1, "count", (short) 10,
				"price", 800, "type", (byte) 1, "itemIds", new short[] { 30, 20, 10 }, "desc", "猛将",
				"minValue", money, "maxValue", 5, "rewardCount", 1, "enabled", false, "extra", "");
	}
}
