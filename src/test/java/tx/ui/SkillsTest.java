/*
 * Builds the player's own record from Frames.player, raises its level to 10, and sends it with two
 * Panel records on entering the world, so the skill list gets exactly two slots in that order. The
 * test then taps both learn buttons and reads the one 0x2023 frame back into a Panel. It answers
 * with 0x2024, whose matching level field tells the client which slot to raise.
 */
package tx.ui;

import static org.junit.Assert.assertEquals;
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
 * Job 33: skills (function 5 in the 92 bar) list the player's skills with their requirements; learning
 * sends 0x2023 with the skill's id, and 0x2024 raises its level. A skill above the player's level
 * can't be learnt: its button sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillsTest {
	@Test
	public void learningASkillSendsItAndTheReplyRaisesIt() throws Exception {
		GameHost host = GameHost.start();
		try {
			ItemData2 self = GrowthFrames.read(Frames.player("英雄"), new EntityDefinition()).getRecords()[0];
			rec(self, "level", 10);
			// Priority 5 is within the player's level 10, so this slot can be learnt; width 1 is
			// what shows as 1级.
			Panel sword = rec(new Panel(), "level", (byte) 1, "title", "剑法", "label", "快剑", "width", (short) 1,
					"height", (short) 1, "priority", (short) 5, "timeout", 100);
			// Priority 30 is above the player's level 10, which disables this slot's learn button.
			Panel palm = rec(new Panel(), "level", (byte) 2, "title", "掌法", "label", "重掌", "width", (short) 0,
					"height", (short) 1, "priority", (short) 30, "timeout", 100);
			GrowthFrames.enterWorld(host, GrowthFrames.player("records", new ItemData2[] { self },
					"items", new Panel[] { sword, palm }, "offset", 500));
			host.tapFunction(5);
			assertTrue(SkillWindow2.INSTANCE.isAttached());
			assertNotNull(GameHost.findText("剑法 (1级)"));
			SkillWindow2.SkillSlot slot = (SkillWindow2.SkillSlot) SkillWindow2.INSTANCE.list.getChildren().get(0);
			SkillWindow2.SkillSlot high = (SkillWindow2.SkillSlot) SkillWindow2.INSTANCE.list.getChildren().get(1);
			assertFalse(high.learnButton.isEnabled2());
			host.tap(high.learnButton);
			host.tap(slot.learnButton);
			Panel sent = GrowthFrames.read(host.server.await(0x2023, 2000).bytes, new Panel());
			assertEquals(1, sent.getLevel());
			// Level 1 matches 快剑's record, and width 2 becomes the 2级 the next line waits for.
			host.server.send(Frames.frame(0x2024, rec(new Panel(), "level", (byte) 1, "width", (short) 2,
					"priority", (short) 8, "timeout", 200)));
			assertTrue(host.waitFor(() -> GameHost.findText("剑法 (2级)") != null, 3000));
			// The tap on the skill above the player's level sent nothing.
			assertEquals(1, host.server.received().stream().filter(f -> f.opcode() == 0x2023).count());
		} finally {
			host.stop();
		}
	}
}
