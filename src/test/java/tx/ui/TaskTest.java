package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 17: the task list of 0x2034 fills the HUD tracker; tapping a task walks the player to its
 * NPC, where it is handed in (0x2037); a 0x2035 update takes it off; the task log lists the rest
 * by kind and shows a task's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskTest {
	@Test
	public void trackerLogAndHandIn() throws Exception {
		GameHost host = GameHost.start();
		try {
			byte[] done = Records.task(5, "初入江湖", 0, 2);
			Records.enter(host, Records.frame(0x2034, 1, (Object) new byte[][] { done, Records.task(7, "采药", 1, 1) }),
					Records.town(new short[0], done));
			assertNotNull(Records.shown("采药"));

			host.tap(Records.shown("初入江湖"));
			assertTrue(host.waitFor(() -> MissionPanel2.instance.isAttached(), 10000));
			host.tap(GameHost.findText(MissionPanel2.buttonTexts[1]));
			assertEquals(5, Records.idOf(host.server.await(0x2037, 3000)));

			host.server.send(Records.frame(0x2035, 1, (Object) new byte[][] { Records.rec(3, (byte) 2, Records.rec(1, (short) 5)) }));
			assertTrue(host.waitFor(() -> Records.shown("初入江湖") == null, 3000));

			host.tap(GameHost.find(w -> w.scrollAction instanceof ShowMissionListener));
			assertTrue(MissionDialog.getInstance().isAttached());
			host.tap(Records.shown("支线任务 (1)"));
			host.tap(GameHost.find(w -> w.getForeground() != null && Records.field(w.getForeground(), "mission") != null));
			assertNotNull(Records.shown("采药(进行中)"));
			assertNotNull(Records.shown("打怪@{#FFFFFF00} ( 1 / 5 )"));
		} finally {
			host.stop();
		}
	}
}
