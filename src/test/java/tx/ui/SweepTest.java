/*
 * Reaches the portal's map list the same way the travel test does, but first sends a function list
 * with 65 appended to every function, which makes the list show the sweep button. The sweep
 * panel's count field clamps what is typed to what the vigour allows. Its start button sends one
 * 0x3005 frame, which is compared byte for byte.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.game.stub.GameServerStandIn;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 16: a map of the portal's list with sweeping open (function 65) has a 扫荡 button that opens
 * the sweep panel; a count above what the vigour allows (20 / 5 = 4) is cut down to 4, and the start
 * sends 0x3005 for that map and count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SweepTest {
	@Test
	public void sweepCutsTheCountAndSends() throws Exception {
		GameHost host = GameHost.start();
		try {
			WorldFrames.enterWorld(host, WorldFrames.player("英雄", 20, 6, 6),
					WorldFrames.map(0, 2, "村口", new short[] { 5 }, null, null));
			// The copy is one cell longer than ALL_FUNCTIONS, and 65 fills that last cell.
			int[] open = Arrays.copyOf(Frames.ALL_FUNCTIONS, Frames.ALL_FUNCTIONS.length + 1);
			open[open.length - 1] = 65;
			host.server.send(Frames.functions(open));
			// Screen point of the portal; the player must walk onto it before 0x3003 goes out,
			// hence the 8 second wait.
			host.tap(740, 330);
			assertNotNull(host.server.await(0x3003, 8000));
			host.server.send(WorldFrames.mapList(new int[] { 11 }, new String[] { "山道" }));
			String sweep = GameEngine.getInstance().getString2(R.string.wxol_map_list_5_text);
			assertTrue(host.waitFor(() -> GameHost.findText(sweep) != null, 3000));
			host.tap(GameHost.findText(sweep));
			assertTrue(MopupPanel.instance.isAttached());

			host.tap(MopupPanel.instance.countField);
			host.type("9");
			// With 20 vigour and 5 a sweep, the typed 9 is cut to 4.
			assertEquals("4", MopupPanel.instance.countField.getText());
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_mopup_view_7_text)));
			GameServerStandIn.Frame start = host.server.await(0x3005, 3000);
			assertNotNull(start);
			// The whole body is compared, so any change to the order or width of the start
			// request's fields breaks this line.
			assertArrayEquals(new byte[] { 0, 0, 0, 67, 0, 11, 4, 0 }, start.body());
		} finally {
			host.stop();
		}
	}
}
