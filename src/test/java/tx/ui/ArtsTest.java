/*
 * Opens arts through function 98, which tapFunction reaches by first opening the 92 bar, and
 * answers the 0x3450 request with two arts. It checks the tab and level-need labels, practises the
 * first art and checks the 0x3453 body, then sends an 0x3452 update that marks the art learnt.
 * GrowthFrames.rec fills each record's fields by name.
 */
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
 * Job 34: arts (function 98 in the 92 bar) asks for the arts (0x3450) and shows the 0x3451 list on a
 * tab per role with its level need; practising sends 0x3453 with the art's
 * id, and a 0x3452 update shows it learnt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtsTest {
	@Test
	public void practisingAnArtSendsItsId() throws Exception {
		GameHost host = GameHost.start();
		try {
			GrowthFrames.enterWorld(host, GrowthFrames.player());
			host.tapFunction(98);
			assertNotNull(host.server.await(0x3450, 2000));
			// An art's id is kept in its size field: inner is 1 and light is 2.
			Item inner = art(1, "内功"), light = art(2, "轻功");
			host.server.send(Frames.frame(0x3451, rec(new ItemList(), "items", new Item[] { inner, light })));
			assertTrue(host.waitFor(() -> GameHost.findText("内功") != null, 3000));
			assertNotNull(GameHost.findText("英雄"));
			assertNotNull(GameHost.findText("(需要等级5)"));
			// The button is a TextLabel, which findText does not search, so find tests it
			// directly.
			host.tap(GameHost.find(w -> w instanceof TextLabel && "立即修炼".equals(((TextLabel) w).getText())));
			Item sent = GrowthFrames.read(host.server.await(0x3453, 2000).bytes, new Item());
			// Practising the first art sent its id, 1.
			assertEquals(1, sent.getSize());
			ItemSlot learnt = rec(new ItemSlot(), "kind", (byte) 0, "item", rec(new Item(), "code", Frames.ROLE_ID, "size", 1,
					"visible", true));
			// A slot with another code and size 3 comes first in the update, so the learnt entry
			// is not simply the first one.
			ItemSlot unknown = rec(new ItemSlot(), "kind", (byte) 0, "item", rec(new Item(), "code", Frames.ROLE_ID + 1, "size", 3,
					"visible", true));
			host.server.send(Frames.frame(0x3452, rec(new SlotList(), "slots", new ItemSlot[] { unknown, learnt })));
			assertTrue(host.waitFor(() -> GameHost.findText("已学习") != null, 3000));
		} finally {
			host.stop();
		}
	}

	/**
	 * Builds an art with code ROLE_ID, the given name, the id in size, and the label, bounds,
	 * priority and hidden flag that every art here shares.
	 */
	private static Item art(int id, String name) throws Exception {
		return rec(new Item(), "code", Frames.ROLE_ID, "name", name, "size", id, "label", "心法",
				"bounds", rec(new LineStyle(), "style", (byte) 1, "thickness", 300), "priority", (short) 5,
				"visible", false);
	}
}
