package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tx.ui.GrowthFrames.rec;

import com.game.app.Frames;
import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The hunt panel (the fate panel's hunt button; function 6 in the 92 bar) asks for its data (0x4013)
 * and shows the 0x4014 cards and open hunters; an open hunter hunts (0x4015 with its index), one-click
 * hunting sends 0x4019, and 0x401A updates which hunters are open. A hunter the player's money doesn't
 * cover sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuntTest {
	@Test
	public void huntingWithTheOpenHunters() throws Exception {
		GameHost host = GameHost.start();
		try {
			ItemData5[] cards = new ItemData5[12];
			Arrays.fill(cards, rec(new ItemData5(), "kind", (byte) 1));
			// The fate panel shows the hero's eight fates.
			ItemData2 self = GrowthFrames.read(Frames.player("英雄"), new EntityDefinition()).getRecords()[0];
			rec(self, "altSubItems", Arrays.copyOf(cards, 8));
			GrowthFrames.enterWorld(host, GrowthFrames.player("size", 100000, "records", new ItemData2[] { self },
					"thirdItems", Arrays.copyOf(cards, 4)));
			GrowthFrames.tapFunction(host, 6);
			host.tap(GameHost.findText("猎命"));
			assertTrue(HuntPanel.INSTANCE.isAttached());
			assertNotNull(host.server.await(0x4013, 2000));
			host.server.send(Frames.frame(0x4014, rec(new EntryList2(), "kind", (byte) 0b101, "entries", cards)));
			assertTrue(host.waitFor(() -> hunter(2).unlocked, 3000));
			assertFalse(hunter(1).unlocked);
			host.tap(HuntPanel.INSTANCE.rewardSlots[2]);
			host.tap(HuntPanel.INSTANCE.rewardSlots[0]);
			GameServerStandIn.Frame hunt = host.server.await(0x4015, 2000);
			assertEquals(0, hunt.bytes[6] << 8 | hunt.bytes[7]);
			host.tap(GameHost.findText("一键猎命"));
			assertNotNull(host.server.await(0x4019, 2000));
			host.server.send(Frames.frame(0x401A, rec(new ExtendedRecord2(), "kind", (byte) 0b001)));
			assertTrue(host.waitFor(() -> !hunter(2).unlocked, 3000));
			assertEquals(1, host.server.received().stream().filter(f -> f.opcode() == 0x4015).count());
		} finally {
			host.stop();
		}
	}

	private static HuntPanel.HuntSlotView hunter(int i) {
		return (HuntPanel.HuntSlotView) HuntPanel.INSTANCE.rewardSlots[i].getForeground();
	}
}
