/*
 * Drives a whole walk scene through GameHost in one test. After entering the world, a tap at (600,
 * 300) must produce a 0x3007 report and leave the player standing near the tap. Then 0x3008 frames
 * built by WorldFrames.players add a second player, move it and remove it. Each server frame is
 * followed by a bounded waitFor on GameWorld rather than an immediate check, and host.stop runs in
 * finally so a failed assertion still shuts the host down.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;
import com.game.stub.GameServerStandIn;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 12: a tap on the map walks the player there and reports the position (0x3007); players the
 * server reports near by (0x3008) come onto the map, walk and leave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest {
	@Test
	public void tapWalksAndReportsThePositionOthersComeAndGo() throws Exception {
		GameHost host = GameHost.start();
		try {
			host.enterWorld();
			host.tap(600, 300);
			GameServerStandIn.Frame report = host.server.await(0x3007, 3000);
			assertNotNull(report);
			// The body is read in order: an int that must be 0xC01, a second int that the test
			// skips, then x and y as 16-bit values.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(report.body()));
			assertEquals(0xC01, in.readInt());
			in.readInt();
			int x = in.readShort(), y = in.readShort();
			// Any point in the box from (0, 0) to the tap passes, not only the tap itself; for
			// example (310, 155) passes and (610, 155) fails.
			assertTrue(x >= 0 && x <= 600 && y >= 0 && y <= 300);
			assertTrue(host.waitFor(() -> !GameWorld.getInstance().getWorld().isMoving(), 5000));
			// The delta of 8 lets the final position differ from the tap by up to 8 on each axis,
			// so for x both 593 and 607 pass.
			assertEquals(600, GameWorld.getInstance().getWorld().getX(), 8);
			assertEquals(300, GameWorld.getInstance().getWorld().getY(), 8);

			// Update 1 brings player 501 in at (200, 350). The next frames reuse the id, with
			// update 0 to walk it to (400, 350) and -1 to remove it.
			host.server.send(WorldFrames.players(1, 501, "路人", 200, 350));
			assertTrue(host.waitFor(() -> GameWorld.getInstance().findUnit(501) != null, 3000));
			host.server.send(WorldFrames.players(0, 501, "路人", 400, 350));
			assertTrue(host.waitFor(() -> GameWorld.getInstance().findUnit(501).getBody().isMoving(), 3000));
			host.server.send(WorldFrames.players(-1, 501, "路人", 400, 350));
			assertTrue(host.waitFor(() -> GameWorld.getInstance().findUnit(501) == null, 3000));
			// This overload sets avatar 0 instead of the default 1, so a second id with another
			// avatar must also appear.
			host.server.send(WorldFrames.players(1, 502, "行人", 0, 300, 350));
			assertTrue(host.waitFor(() -> GameWorld.getInstance().findUnit(502) != null, 3000));
		} finally {
			host.stop();
		}
	}
}
