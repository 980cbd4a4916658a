/*
 * Checks the NPC's task dialog: the town holds tasks 6 and 7, and each link opens MissionPanel2.
 * Only task 6 offers the accept button, which sends 0x2036.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.Frames;
import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 14, the NPC's tasks: its dialog lists them; a task link shows the task, with an accept
 * button (0x2036) for one that can be taken and none for one under way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpcDialogTest {
	@Test
	public void npcDialogOffersItsTasks() throws Exception {
		GameHost host = GameHost.start();
		try {
			// Task 6 is built with 0, 0 and task 7 with 1, 1; task 7 is the one shown without an
			// accept button.
			host.enterWorld(Frames.player("英雄"), TaskKit.town(new short[0], TaskKit.task(6, "拜师", 0, 0), TaskKit.task(7, "采药", 1, 1)));
			TaskKit.walkToNpc(host);
			assertTrue(NpcDialog.instance.isAttached());

			host.tap(link(7));
			assertTrue(MissionPanel2.instance.isAttached());
			assertNotNull(TaskKit.shown("采药("));
			// buttonTexts[0] is the accept label, and it must be absent for task 7.
			assertNull(GameHost.findText(MissionPanel2.buttonTexts[0]));
			// button_text_7 closes the panel without sending anything.
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_button_text_7)));
			assertFalse(MissionPanel2.instance.isAttached());

			host.tap(link(6));
			assertNotNull(TaskKit.shown("拜师("));
			host.tap(GameHost.findText(MissionPanel2.buttonTexts[0]));
			// The 0x2036 body is read back as a PayRewardConfig, whose id must be 6.
			assertEquals(6, Rec.read(new PayRewardConfig(), host.server.await(0x2036, 3000)).getId());
			assertFalse(MissionPanel2.instance.isAttached());
		} finally {
			host.stop();
		}
	}

	/** The dialog's link to this task. */
	private static Widget link(int id) {
		// The link is found by reading the label's task field through TaskKit.field and comparing
		// ids.
		return GameHost.find(w -> w.getForeground() instanceof NpcTaskLabel
				&& ((PayRewardConfig) TaskKit.field(w.getForeground(), "task")).getId() == id);
	}
}
