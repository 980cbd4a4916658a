package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 17: the task list of 0x2034 fills the HUD tracker; tapping a task walks the player to its
 * NPC, where it is handed in (0x2037); a 0x2035 update takes it off; the task log lists the rest
 * by kind and shows a task's details. Another player's move on the way leaves the hand-in armed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskTest {
	@Test
	public void trackerLogAndHandIn() throws Exception {
		GameHost host = GameHost.start();
		try {
			Rec done = TaskKit.task(5, "初入江湖", 0, 2);
			host.enterWorld(Frames.player("英雄"), TaskKit.town(new short[0], done),
					new Rec(1).rs(done, TaskKit.task(7, "采药", 1, 1)).frame(0x2034));
			assertNotNull(TaskKit.shown("采药"));

			// Another player moved by the server while the player walks leaves the task's action armed.
			host.server.send(WorldFrames.players(1, 88, "路人甲", 200, 350));
			assertTrue(host.waitFor(() -> GameWorld.getInstance().findUnit(88) != null, 3000));
			host.tap(TaskKit.shown("初入江湖"));
			host.server.send(WorldFrames.players(0, 88, "路人甲", 300, 350));
			assertTrue(host.waitFor(() -> GameWorld.getInstance().findUnit(88).getBody().isMoving(), 3000));
			assertTrue(host.waitFor(() -> MissionPanel2.instance.isAttached(), 10000));
			host.tap(GameHost.findText(MissionPanel2.buttonTexts[1]));
			assertEquals(5, Rec.read(new PayRewardConfig(), host.server.await(0x2037, 3000)).getId());

			host.server.send(new Rec(1).rs(new Rec(3).b(2).r(new Rec(1).s(5))).frame(0x2035));
			assertTrue(host.waitFor(() -> TaskKit.shown("初入江湖") == null, 3000));

			host.tap(GameHost.find(w -> w.scrollAction instanceof ShowMissionListener));
			assertTrue(MissionDialog.getInstance().isAttached());
			host.tap(TaskKit.shown("支线任务 (1)"));
			host.tap(GameHost.find(w -> w.getForeground() != null && TaskKit.field(w.getForeground(), "mission") != null));
			assertNotNull(TaskKit.shown("采药(进行中)"));
			assertNotNull(TaskKit.shown("打怪@{#FFFFFF00} ( 1 / 5 )"));
		} finally {
			host.stop();
		}
	}
}
