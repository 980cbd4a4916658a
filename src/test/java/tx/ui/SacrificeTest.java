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
 * Job 55: the sacrifice (activity 77 of the guild activities, function 16 in the 84 bar) asks for its
 * state (0x312C) and shows the 0x312D statue and recent offerings; an offering sends 0x2026(77) once,
 * and a 0x312E update adds the newest offering. Offerings the player hasn't opened send nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SacrificeTest {
	@Test
	public void offeringFromTheGuildActivities() throws Exception {
		GameHost host = GameHost.start();
		try {
			GrowthFrames.enterWorld(host, GrowthFrames.player());
			GrowthFrames.tapFunction(host, 16);
			assertNotNull(host.server.await(0x3129, 2000));
			host.server.send(Frames.frame(0x312A, rec(new BasicInfo(), "kind", (byte) 3)));
			assertTrue(host.waitFor(() -> GameHost.findText("军团任务") != null, 3000));
			host.tap(GameHost.find(w -> w instanceof TextLabel && "军团任务".equals(((TextLabel) w).getText())));
			assertNotNull(host.server.await(0x312C, 2000));
			host.server.send(Frames.frame(0x312D, rec(new MultiBlockRecord(), "mode", (byte) 4, "offset", 20, "size", 100,
					"entries", new ItemData2[] { rec(new ItemData2(), "title", "关羽", "price", 9) },
					"payload", new byte[] { 1 }, "values", new int[] { 30 })));
			assertTrue(host.waitFor(() -> GameHost.findText("20/100") != null, 3000));
			assertNotNull(GameHost.findText(" 关羽"));
			assertNotNull(GameHost.findText("4级"));
			// The higher offerings need functions 74 and 75, which the player hasn't got.
			host.tap(GameHost.find(w -> w instanceof TextLabel && !((TextLabel) w).getEnabled()));
			TextLabel offer = (TextLabel) GameHost.findText("祭祀");
			host.tap(offer);
			host.tap(offer);
			host.server.send(Frames.frame(0x312E, rec(new SingleBlockRecord(), "offset", 30,
					"entry", rec(new ItemData2(), "title", "张飞", "price", 8), "tag", (byte) 0, "index", 10)));
			assertTrue(host.waitFor(() -> GameHost.findText(" 张飞") != null, 3000));
			assertNotNull(GameHost.findText("30/100"));
			assertEquals(1, host.server.received().stream().filter(f -> f.opcode() == 0x2026).count());
			assertArrayEquals(Frames.body(rec(new ValueRecord(), "value", (short) 77)), host.server.await(0x2026, 0).body());
		} finally {
			host.stop();
		}
	}
}
