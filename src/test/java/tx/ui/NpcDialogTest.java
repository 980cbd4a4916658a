package tx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 14: tapping an NPC walks the player there and opens its dialog (description, tasks,
 * function links); a task link shows the task with its accept button (0x2036), a task under way
 * has none; a function link opens that function's panel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NpcDialogTest {
	@Test
	public void npcDialogShowsTasksAndLinks() throws Exception {
		GameHost host = GameHost.start();
		try {
			Records.enter(host, Records.town(new short[] { 15 }, Records.task(6, "拜师", 0, 0), Records.task(7, "采药", 1, 1)));
			Records.walkToNpc(host);
			assertTrue(NpcDialog.instance.isAttached());
			assertNotNull(Records.shown("年轻人，欢迎来到城镇。"));

			host.tap(slot(7));
			assertTrue(MissionPanel2.instance.isAttached());
			assertNotNull(Records.shown("采药("));
			assertNull(GameHost.findText(MissionPanel2.buttonTexts[0]));
			host.tap(GameHost.findText(GameEngine.getInstance().getString2(R.string.wxol_button_text_7)));
			assertFalse(MissionPanel2.instance.isAttached());

			host.tap(slot(6));
			assertNotNull(Records.shown("拜师("));
			host.tap(GameHost.findText(MissionPanel2.buttonTexts[0]));
			assertEquals(6, Records.idOf(host.server.await(0x2036, 3000)));
			assertFalse(MissionPanel2.instance.isAttached());

			host.tap(Records.shown("[" + MenuIcons.menuNames[14] + "]"));
			assertFalse(NpcDialog.instance.isAttached());
			assertTrue(MissionPanel3.instance.isAttached());
		} finally {
			host.stop();
		}
	}

	/** The dialog's link to this task. */
	private static Widget slot(int id) {
		return GameHost.find(w -> w.getForeground() instanceof NpcTaskLabel
				&& ((PayRewardConfig) Records.field(w.getForeground(), "task")).getId() == id);
	}
}
