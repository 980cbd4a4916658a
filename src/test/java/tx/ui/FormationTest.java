/*
 * Checks the formation screen: dragging between the pool and the bench, switching formations, and
 * the 0x2022 sent on close. The player record is built by reading Frames.player into an
 * EntityDefinition and setting extra fields by name through GrowthFrames.rec. Those fields are the
 * hero plus one partner, two identical bench groups, two formation tabs and mark 0. Drags go
 * through GrowthFrames.drag, and the result is checked on both the slot views and the decoded
 * outgoing record. The steps must run in this order, because the sent groups reflect the one drag
 * that succeeded.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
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
 * Job 32: formation (function 4 in the 84 bar) shows a tab per formation with its bonus; dragging a
 * partner from the pool onto the bench places it, the hero can't be dragged off the bench, and a
 * new formation is applied; closing sends 0x2022 with the changes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormationTest {
	@Test
	public void arrangingAndApplyingAFormationSendsIt() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The first record of the stock player is the hero, kept as record 0.
			ItemData2 self = GrowthFrames.read(Frames.player("英雄"), new EntityDefinition()).getRecords()[0];
			// The partner gets price 5 and weight 10, the fields that the has-method probing in
			// rec turns into mask bits.
			ItemData2 guan = rec(new ItemData2(), "price", 5, "title", "关羽", "weight", (short) 10);
			// Seat 0 holds 0 and every other seat -1, the value an empty seat shows as its item
			// type.
			byte[] bench = { 0, -1, -1, -1, -1, -1, -1, -1, -1 };
			// Both groups start as the same bench; clone keeps the second group from sharing the
			// first array.
			GrowthFrames.enterWorld(host, GrowthFrames.player("records", new ItemData2[] { self, guan },
					"groups", new byte[][] { bench, bench.clone() }, "payload", new byte[] { 1, 2 }, "mark", (byte) 0,
					"items", new Panel[] { rec(new Panel(), "title", "长蛇阵", "width", (short) 2),
							rec(new Panel(), "title", "二龙阵", "width", (short) 1) }));
			host.tapFunction(4);
			assertTrue(DeployScreen.instance.isAttached());
			assertNotNull(GameHost.findText("长蛇阵"));
			assertNotNull(GameHost.findText("全队生命+40"));
			// The first tab's body holds the pool as child 0 and the seats as child 1.
			Container page = (Container) DeployScreen.instance.formation.getBody(0);
			Container pool = (Container) page.getChildren().get(0), seats = (Container) page.getChildren().get(1);
			// The hero can't leave the bench.
			GrowthFrames.drag(host, (Widget) seats.getChildren().get(0), (Widget) pool.getChildren().get(3));
			// After the attempted drag the hero (type 0) is still in seat 0 and pool slot 3 is
			// still empty (-1).
			assertEquals(0, type(seats, 0));
			assertEquals(-1, type(pool, 3));
			GrowthFrames.drag(host, (Widget) pool.getChildren().get(0), (Widget) seats.getChildren().get(4));
			// Pool slot 0, the partner, now fills seat 4 as type 1.
			assertEquals(1, type(seats, 4));
			host.tap(GameHost.findText("二龙阵"));
			host.tap(DeployScreen.instance.applyButton);
			// The right slot closes the screen, and closing is what sends the 0x2022.
			host.tap(DeployScreen.instance.getRightSlot());
			EntityDefinition sent = GrowthFrames.read(host.server.await(0x2022, 2000).bytes, new EntityDefinition());
			// The mark went from 0 to 1 after applying the second tab, 二龙阵.
			assertEquals(1, sent.getMark());
			// Group 0 differs from the starting bench only at seat 4, which now holds 1.
			assertArrayEquals(new byte[] { 0, -1, -1, -1, 1, -1, -1, -1, -1 }, sent.getGroups()[0]);
		} finally {
			host.stop();
		}
	}

	/**
	 * The item type of the slot view at index i; -1 means empty, as the asserts above show.
	 */
	private static int type(Container slots, int i) {
		return ((ItemSlotView) ((Widget) slots.getChildren().get(i)).getForeground()).getItemType();
	}
}
