/*
 * Checks the path from an NPC's function link to the field screen and on to planting. The world is
 * entered with one NPC carrying function 17; tapping it opens the NPC dialog, whose rich-text link
 * opens the field. The test then answers the field's 0x3900 request with a field frame and taps
 * two plot positions. One tap is refused for money, with a message that is dismissed; the other
 * opens the planting pane, which sends 0x3912.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 51: the NPC's 国缘 link (function 17) opens the field, which asks for its plots (0x3900); a
 * closed plot can't be opened without 500 money, an open one starts planting (0x3912, plot 4).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FieldTest {
	@Test
	public void fieldOpensFromTheNpcAndPlants() throws Exception {
		GameHost host = GameHost.start();
		try {
			// The NPC stands at (500, 330) and lists only function 17; the last argument holds its
			// single NPC entry.
			WorldFrames.enterWorld(host, WorldFrames.map(0, 2, "村口", null, null,
					new byte[][] { WorldFrames.npc(9, "农夫", new short[] { 17 }, "种地的老农", 500, 330) }));
			// The tap lands 3 pixels below the NPC's position to hit it.
			host.tap(500, 333);
			assertTrue(host.waitFor(() -> NpcDialog.instance.isAttached(), 8000));
			host.frames(2);
			// The link text is rebuilt in the dialog's rich-text form from menuNames[16] and found
			// by that exact string.
			host.tap(WorldFrames.findRich("@{u}[" + MenuIcons.menuNames[16] + "]"));
			assertTrue(FieldPane.INSTANCE.isAttached());
			assertNotNull(host.server.await(0x3900, 3000));
			host.server.send(WorldFrames.field(0, 0, 0, 0, 1, 0, 0, 0, 0));
			assertTrue(host.waitFor(() -> FieldPane.INSTANCE.fieldData != null, 3000));
			host.frames(2);
			host.screenshot(new java.io.File("target/field.png"));

			// The closed plot at this point asks for 500 money, which the player lacks, so the
			// refusal text appears instead of a send.
			host.tap(400, 260);
			String tooPoor = GameEngine.getInstance().getString2(R.string.wxol_wrong_open_field);
			assertTrue(host.waitFor(() -> WorldFrames.findRich(tooPoor) != null, 3000));
			host.tap(GameHost.findText(Dialogs.getCloseText()));

			host.tap(400, 330);
			assertTrue(PlantingPane.INSTANCE.isAttached());
			GameServerStandIn.Frame plant = host.server.await(0x3912, 3000);
			assertNotNull(plant);
			// The body is the four-byte value 1 followed by the plot byte 4.
			assertArrayEquals(new byte[] { 0, 0, 0, 1, 4 }, plant.body());
		} finally {
			host.stop();
		}
	}
}
