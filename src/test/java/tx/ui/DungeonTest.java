package tx.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.app.GameEngine;
import com.game.app.GameHost;
import com.game.app.R;
import com.game.stub.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 45: the NPC's 副本 link (function 35) opens the dungeon screen, which asks for its dungeons
 * (0x2098) and lists them; with no attempts left 进入副本 sends nothing, with attempts it asks to
 * enter the chosen one (0x209A, dungeon 7); a session update (0x20AA) shows its new count; after
 * a reply (0x209E) with an empty seat the closing screen still says so (0x20AC).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DungeonTest {
	@Test
	public void dungeonScreenListsAndEnters() throws Exception {
		GameHost host = GameHost.start();
		try {
			WorldFrames.enterWorld(host, WorldFrames.map(0, 2, "村口", null, null,
					new byte[][] { WorldFrames.npc(9, "镖头", new short[] { 35 }, "寨子里有宝", 500, 330) }));
			host.tap(500, 333);
			assertTrue(host.waitFor(() -> NpcDialog.instance.isAttached(), 8000));
			host.frames(2);
			host.tap(WorldFrames.findRich("@{u}[" + MenuIcons.menuNames[34] + "]"));
			assertTrue(MasterScreen.instance.isAttached());
			assertNotNull(host.server.await(0x2098, 3000));

			String enter = GameEngine.getInstance().getString2(R.string.wxol_master_2_text);
			host.server.send(WorldFrames.dungeons(0, 5, 7, "黑风寨"));
			assertTrue(host.waitFor(() -> (MasterScreen.hintTexts[1] + 5).equals(Rec.text(MasterScreen.instance.choiceLabels[1])), 3000));
			assertNotNull(GameHost.findText("黑风寨"));
			host.tap(GameHost.findText(enter));
			assertNull(host.server.await(0x209A, 500));

			host.server.send(WorldFrames.dungeons(3, 5, 7, "黑风寨"));
			assertTrue(host.waitFor(() -> MasterScreen.instance.session.getMinValue() == 3, 3000));
			// a session update (0x20AA) shows its new count in the hint
			host.server.send(RecordBytes.frame(0x20AA, 0x1, (short) 4));
			String hint = MasterScreen.hintTexts[0] + 4;
			assertTrue(host.waitFor(() -> hint.equals(Rec.text(MasterScreen.instance.choiceLabels[0])), 3000));
			host.tap(GameHost.findText(enter));
			GameServerStandIn.Frame go = host.server.await(0x209A, 3000);
			assertNotNull(go);
			assertArrayEquals(new byte[] { 0, 0, 0, 17, 0, 7, 1 }, go.body());

			// a dungeon reply (0x209E) with an empty seat still lets the closing screen say so (0x20AC)
			host.server.send(new Rec(0x1 | 0x20).i(11).s(1).s(0).frame(0x209E));
			assertTrue(host.waitFor(() -> MasterScreen.instance.current != null && !MasterScreen.instance.inputField.isVisible(), 3000));
			host.frames(2);
			MasterScreen.instance.detach2();
			assertNotNull(host.server.await(0x20AC, 3000));
		} finally {
			host.stop();
		}
	}
}
