/*
 * Enters the world with a player record whose extra is 1234, then alternates taps with server
 * frames. The seat frame opens SitPanel, a setting frame rewrites its experience, and the close
 * label sends a frame that the test decodes back into a Frame. Each server push is followed by a
 * poll of up to 3 seconds for the text it should produce.
 */
package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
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
 * Job 37: sitting (function 20 in the 92 bar) sends 0x2026(20); the 0x206D seat brings up the sitting
 * panel, 0x206E updates its experience, and its close button stands up (0x206F).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SitTest {
	@Test
	public void sittingShowsTheGainsAndClosingStandsUp() throws Exception {
		GameHost host = GameHost.start();
		try {
			GrowthFrames.enterWorld(host, GrowthFrames.player("extra", 1234));
			host.tapFunction(20);
			assertArrayEquals(Frames.body(rec(new ValueRecord(), "value", (short) 20)), host.server.await(0x2026, 2000).body());
			// The height of 5 is what appears as 5经验; width and visible travel with it in the same
			// record.
			host.server.send(Frames.frame(0x206D, rec(new Frame(), "width", 60, "height", 5, "visible", true)));
			assertTrue(host.waitFor(() -> GameHost.findText("5经验") != null, 3000));
			assertNotNull(GameHost.findText("1234"));
			host.server.send(Frames.frame(0x206E, rec(new Setting(), "value", 150)));
			assertTrue(host.waitFor(() -> GameHost.findText("150经验") != null, 3000));
			host.tap(GameHost.find(w -> w instanceof TextLabel && w.getParent() == SitPanel.instance));
			// The stand-up frame is decoded with the same Frame type the seat used, and its
			// visible flag must come back false.
			Frame stand = GrowthFrames.read(host.server.await(0x206F, 2000).bytes, new Frame());
			assertFalse(stand.isVisible());
			assertFalse(SitPanel.instance.isVisible());
		} finally {
			host.stop();
		}
	}
}
