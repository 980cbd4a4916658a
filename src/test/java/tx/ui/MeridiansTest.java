package tx.ui;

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
 * Job 35: meridians (function 97 in the 92 bar) ask for the meridians (0x3500) and show the 0x3501
 * stage, progress and attributes; a breakthrough, once confirmed, sends 0x3504 and the item button
 * 0x3502. Practising without enough points, or using an item the player lacks, sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeridiansTest {
	@Test
	public void meridiansShowTheServersStageAndSendTheActions() throws Exception {
		GameHost host = GameHost.start();
		try {
			GrowthFrames.enterWorld(host, GrowthFrames.player("level", (byte) 5, "count", 100));
			host.tapFunction(97);
			assertNotNull(host.server.await(0x3500, 2000));
			host.server.send(Frames.frame(0x3501, rec(new Attribute2(), "mode", (byte) 2, "low", 30, "high", 100,
					"enabled", false, "rank", (short) 3,
					"values", new int[] { 980, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 })));
			assertTrue(host.waitFor(() -> GameHost.findText("980") != null, 3000));
			assertNotNull(GameHost.findText("当前境界：第3重"));
			host.tap(GameHost.findText("修炼"));
			host.tap(GameHost.findText("使用道具"));
			host.tap(GameHost.findText("突破"));
			host.tap(GameHost.findText("确定"));
			assertNotNull(host.server.await(0x3504, 2000));
			host.server.send(Frames.frame(0x2084, rec(new SpriteSet(), "layers",
					new LineStyle[] { rec(new LineStyle(), "style", (byte) 8, "thickness", 2) })));
			assertTrue(host.waitFor(() -> { LineStyle[] l = PlayerState.INSTANCE.getInventory().getLayers(); return l != null && l[0] != null && l[0].getThickness() == 2; }, 3000));
			host.tap(GameHost.findText("使用道具"));
			assertNotNull(host.server.await(0x3502, 2000));
			assertTrue(host.server.received().stream().noneMatch(f -> f.opcode() == 0x3506));
			assertTrue(host.server.received().stream().filter(f -> f.opcode() == 0x3502).count() == 1);
		} finally {
			host.stop();
		}
	}
}
